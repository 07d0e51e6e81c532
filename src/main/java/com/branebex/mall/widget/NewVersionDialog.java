package com.branebex.mall.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branebex.mall.R;

/**
 * Update prompt showing a change log and version, with cancel and update buttons that report to an
 * OnNewVersionListener. Back presses and outside touches are blocked. When the update is mandatory
 * the cancel area is hidden, so only the update button is left.
 */
public class NewVersionDialog extends Dialog implements View.OnClickListener {

	private Button cancelButton;
	private Button updateButton;
	private TextView changeLogView;
	private String changeLog;
	private String version;
	private TextView versionView;
	private LinearLayout cancelView;
	private OnNewVersionListener newVersionListener;
	/**
	 * Set only by the five-argument constructor. When true, onCreate hides the whole cancel area.
	 */
	private boolean isMustUpdate;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.update_dialog);
        // Back presses and outside touches cannot close the dialog, so the buttons are the only
        // way out the user has.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        //根据id在布局中找到控件对象
        this.changeLogView = (TextView) findViewById(R.id.change_log);
        // changeLog and version come from the five-argument constructor. The one-argument
        // constructor leaves them null.
        this.changeLogView.setText(this.changeLog);

        this.cancelButton = (Button) findViewById(R.id.cancel_update);
        this.cancelButton.setOnClickListener(this);

        this.updateButton = (Button) findViewById(R.id.update);
        this.updateButton.setOnClickListener(this);

        this.versionView = (TextView) findViewById(R.id.versionView);
        this.versionView.setText(this.version);
        this.cancelView = (LinearLayout) findViewById(R.id.cancelView);
        if(this.isMustUpdate){
        	// The cancel container is hidden, not only the cancel button.
        	this.cancelView.setVisibility(View.GONE);
        }
    }

    public NewVersionDialog(Context context, int theme, String changeLog, String version, boolean isMustUpdate) {
        super(context, theme);
        this.changeLog = changeLog;
        this.version = version;
        this.isMustUpdate = isMustUpdate;
    }

	public NewVersionDialog(Context context) {
        super(context);
    }

	public void setNewVersionListener(OnNewVersionListener newVersionListener) {
		this.newVersionListener = newVersionListener;
	}

	@Override
	public void onClick(View view) {
		// Neither button dismisses the dialog, so closing it after a choice is up to the listener.
		// With no listener set, taps do nothing.
		switch (view.getId()) {
			case R.id.cancel_update:
				if (this.newVersionListener != null) {
					this.newVersionListener.cancelUpdate();
				}
				break;
			case R.id.update:
				if (this.newVersionListener != null) {
					this.newVersionListener.update();
				}
				break;
			default:
				break;
		}
	}

	public interface OnNewVersionListener {
		void cancelUpdate();

		void update();
	}
}
