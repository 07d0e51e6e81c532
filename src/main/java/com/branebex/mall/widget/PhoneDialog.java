/*
 * A dialog that shows a phone number and, on confirm, opens the phone dialer with it. Only the
 * (Context, int, String) constructor stores the number and context; the other constructors leave
 * the number null, so the view shows nothing and confirming does nothing. Both buttons record an
 * incident before acting; cancel closes the dialog, confirm leaves it open.
 */
package com.branebex.mall.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.branebex.mall.R;
import com.branebex.mall.utils.IncidentRecordUtils;
import com.branebex.mall.utils.LogUtils;

public class PhoneDialog extends Dialog {

    private Context context;
    private String telNumber;
    private TextView numberView;
    private Button tellView, cancelView;

    public PhoneDialog(Context context) {
        super(context);
    }

    public PhoneDialog(Context context, int theme, String telNumber) {
        super(context, theme);
        this.telNumber = telNumber;
        this.context = context;
    }

    protected PhoneDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_dialog);
        numberView = (TextView) findViewById(R.id.numberView);
        cancelView = (Button) findViewById(R.id.cancelView);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IncidentRecordUtils.recordIncidentNew(context, "2", "34.1.1");
                dismiss();
            }
        });
        tellView = (Button) findViewById(R.id.tellView);
        numberView.setText(telNumber);
        tellView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IncidentRecordUtils.recordIncidentNew(context, "2", "34.1.2");
                // The number is read back from the view and hyphens are stripped, so "010-1234"
                // becomes "0101234".
                String number = numberView.getText().toString().replaceAll("-", "");
                LogUtils.e("TAG"," number = " + number);
                // An empty number skips the dialer.
                if (!TextUtils.isEmpty(number)) {
                    Uri uri = Uri.parse("tel:" + number);
                    // ACTION_DIAL only fills in the dialer; the user still has to place the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    v.getContext().startActivity(intent);
                }
            }
        });
    }
}
