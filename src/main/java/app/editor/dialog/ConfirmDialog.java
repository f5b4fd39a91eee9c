package app.editor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import cn.calvitec.editor.R;

/**
 * A question with cancel and confirm buttons. Its views exist once it is shown; the caller sets
 * the text and the button listeners then.
 */
public class ConfirmDialog extends Dialog {
    public ConfirmDialog(Context context) {
        super(context, R.style.MyAlertDialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirm_dialog);
    }
}
