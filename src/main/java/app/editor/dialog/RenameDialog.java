package app.editor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import cn.calvitec.editor.R;

/**
 * A title, a name field and cancel and confirm buttons. Its views exist once it is shown.
 */
public class RenameDialog extends Dialog {
    public RenameDialog(Context context) {
        super(context, R.style.MyAlertDialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rename_dialog);
    }
}
