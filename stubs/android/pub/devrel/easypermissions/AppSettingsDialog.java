package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Stand-in for EasyPermissions 1.x's dialog that sends the user to the app's system settings to
 * grant a permission refused for good.
 */
public class AppSettingsDialog {

    private final AlertDialog dialog;

    private AppSettingsDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public static class Builder {
        private final Activity activity;
        private int title;
        private int rationale;
        private int positive = android.R.string.ok;
        private int negative = android.R.string.cancel;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(int title) {
            this.title = title;
            return this;
        }

        public Builder setRationale(int rationale) {
            this.rationale = rationale;
            return this;
        }

        public Builder setPositiveButton(int positive) {
            this.positive = positive;
            return this;
        }

        public Builder setNegativeButton(int negative) {
            this.negative = negative;
            return this;
        }

        public AppSettingsDialog build() {
            AlertDialog.Builder b = new AlertDialog.Builder(activity)
                    .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            // Opens the app's settings with a plain startActivity, so nothing
                            // comes back to the activity when the user returns. EasyPermissions
                            // starts them for a result, with its own settings request code.
                            activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", activity.getPackageName(), null)));
                        }
                    })
                    .setNegativeButton(negative, null);
            if (title != 0) {
                b.setTitle(title);
            }
            if (rationale != 0) {
                b.setMessage(rationale);
            }
            return new AppSettingsDialog(b.create());
        }
    }
}
