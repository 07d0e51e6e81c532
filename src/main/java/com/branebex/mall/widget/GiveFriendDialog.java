/*
 * Dialog that asks for a number to give to a friend. Both buttons log a tap through
 * IncidentRecordUtils. Cancel closes the dialog, while confirm passes the trimmed text to an
 * OnGiveFriendListener and leaves the dialog open.
 */
package com.branebex.mall.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.branebex.mall.R;
import com.branebex.mall.utils.IncidentRecordUtils;

public class GiveFriendDialog extends Dialog {

	private Button tellView;
	private Button cancelView;
	OnGiveFriendListener listener;
	EditText et_number;
	private Context context;

	public GiveFriendDialog(Context context) {
		super(context);
		this.context = context;
	}

	public GiveFriendDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	protected GiveFriendDialog(Context context, boolean cancelable,
							   DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public void setOnGiveFriendListener(
			OnGiveFriendListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.give_friend_dialog);
		cancelView = (Button) findViewById(R.id.cancelView);
		et_number = (EditText) findViewById(R.id.et_number);
		cancelView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The cancel tap is recorded before the dialog closes, so it is logged even though
				// the dialog goes away.
				IncidentRecordUtils.recordIncidentNew(context, "2", "206.1.1");
				dismiss();
			}
		});
		tellView = (Button) findViewById(R.id.tellView);
		tellView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				IncidentRecordUtils.recordIncidentNew(context, "2", "206.1.2");
				// With no listener set, a confirm tap is only logged. The number is trimmed but
				// may be empty, and checking it is up to the listener.
				if (listener != null) {
					listener.giveFriend(et_number.getText().toString().trim());
				}
			}
		});
	}

	public interface OnGiveFriendListener {
		void giveFriend(String number);
	}

}
