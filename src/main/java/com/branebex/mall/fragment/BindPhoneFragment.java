/*
 * Collects the phone number to bind. The send button is enabled only when the field has 11
 * characters once spaces are removed. Clicking it replaces the login_content container with
 * BindPhoneCodeFragment, passing the typed number (spaces kept) with the bind type, id and hash
 * taken from this fragment's arguments. A global-layout listener pads an empty view to suit the
 * soft keyboard, as in the code fragment.
 */
package com.branebex.mall.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.branebex.mall.R;
import com.branebex.mall.utils.IncidentRecordUtils;
import com.branebex.mall.utils.LogUtils;

public class BindPhoneFragment extends BaseFragment implements TextWatcher, View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {
    private EditText phoneView;
    private Button sendButton;
    private View fragmentView;
    private View emptyView;
    private String phone;
    private String bind_type;
    private String bind_id;
    private String bind_hash;

    /**
     * Packs the values into the arguments bundle that onCreateView reads back.
     */
    public static BindPhoneFragment newInstance(String phone, String bind_type,String bind_id,String bind_hash) {
        BindPhoneFragment fragment = new BindPhoneFragment();
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        bundle.putString("bind_type", bind_type);
        bundle.putString("bind_id", bind_id);
        bundle.putString("bind_hash", bind_hash);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Records the incident on every view creation, including reuse of the cached view.
        IncidentRecordUtils.recordIncidentNew(getActivity(), "3", "4");
        // The root view is cached, so the lookups and argument reads happen only once.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.bind_phone_fragment, container, false);
            phoneView = (EditText) fragmentView.findViewById(R.id.phoneView);
            phoneView.addTextChangedListener(this);
            phoneView.requestFocus();
            sendButton = (Button) fragmentView.findViewById(R.id.sendButton);
            sendButton.setOnClickListener(this);
            emptyView = fragmentView.findViewById(R.id.emptyView);
            if (getArguments() != null) {
                Bundle bundle = getArguments();
                phone = bundle.getString("phone");
                bind_type = bundle.getString("bind_type");
                bind_id = bundle.getString("bind_id");
                bind_hash = bundle.getString("bind_hash");
            }
        }
        // Added on every call because onDestroyView removes it each time the view is torn down.
        phoneView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        //缓存的rootView需要判断是否已经被加过parent， 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) fragmentView.getParent();
        if (parent != null) {
            parent.removeView(fragmentView);
        }
        return fragmentView;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Example: "123 4567 8901" becomes 11 digits and enables the button, while "123 4567 890"
        // disables it.
        if (s.toString().replace(" ", "").length() == 11) {
            sendButton.setEnabled(true);
        } else {
            sendButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sendButton) {
            IncidentRecordUtils.recordIncidentNew(getActivity(), "2", "4.1.1");
            sendClick(v);
        }
    }

    /**
     * Repeats the length check, so a direct call with a bad number shows the error toast. The next
     * fragment gets the raw text with its spaces. The replace transaction is committed without
     * being added to the back stack.
     */
    public void sendClick(View v) {
        if (phoneView.getText().toString().replace(" ", "").length() == 11) {
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.login_content, BindPhoneCodeFragment.newInstance(phoneView.getText().toString(), bind_type,bind_id,bind_hash));
            transaction.commit();
        } else {
            Toast.makeText(getActivity(), getResources().getText(R.string.str_error_phone), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        //获取屏幕的高度
        int screenHeight = getActivity().getWindow().getDecorView().getRootView().getHeight();

        //计算键盘高度
        int keyboardHeight = screenHeight - r.bottom;
        if (keyboardHeight > 0) {
            if (emptyView.getHeight() <= 0) {
                int emptyHeight = screenHeight - (fragmentView.getHeight() + keyboardHeight + r.top);
                emptyView.getLayoutParams().height = emptyHeight;
                emptyView.requestLayout();
            }
        } else {
            if (emptyView.getHeight() > 0) {
                emptyView.getLayoutParams().height = 0;
                emptyView.requestLayout();
            }
        }
        LogUtils.e("Keyboard Size", "Size: " + keyboardHeight + " bottom = " + r.bottom);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (phoneView != null) {
            phoneView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }
}
