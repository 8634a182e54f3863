/*
 * Lets the user rename a group chat and replace its photo, and reports the outcome to the
 * launching screen through the activity result. onCreate reads the group name and group identifier
 * from the intent, then initToolbarUI loads the current image from the stored group record or from
 * the profile image folder. Tapping the image writes it to a private file and opens
 * CropImageActivity, and onActivityResult receives the edited path and sets changeInPhoto. Done
 * saves a changed photo first, then renames the group through FlowChat, and finishes with result 2
 * when the rename succeeds or 1 otherwise.
 */
package com.calmetix.imgtec.apps.im;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.apps.contacts.CropImageActivity;
import com.calmetix.imgtec.apps.themes.Utils;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.sdk.chat.FlowChat;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.GlobalData;
import com.calmetix.imgtec.systemsdk.api.db.GroupInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class EditGroupNameActivity extends AppCompatActivity {
    /**
     * Group identifier from the intent, used as the key for the database lookup and for both
     * FlowChat update calls.
     */
    private String itemUri = null;
    private EditText grpnameEdttxt;
    /**
     * Set only by onActivityResult when a new image path arrives, and cleared on cancel or once
     * Done has used it.
     */
    private boolean changeInPhoto = false;
    /**
     * The name as passed in; Done compares the trimmed new name against it to decide whether a
     * rename call is needed.
     */
    private String grpname;
    private LinearLayout nav_layout, nav_layout_done;
    private Toolbar toolbar_layout;
    private ImageView group_img, groupNameIv;
    /**
     * Path of the image currently shown; onActivityResult compares incoming paths against it.
     */
    private String groupImagePath;
    public static final String TAG = EditGroupNameActivity.class.getSimpleName();
    int selectedThemeColor;
    /**
     * Static, so it keeps the last created instance; initToolbarUI, the image click handler and
     * the theme update pass it as the Context.
     */
    private static Activity context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_groupname);
        context = this;
        grpnameEdttxt = (EditText) findViewById(R.id.edit_grpname_edtxt);
        // The launcher must supply GROUP_NAME_EDIT, because its length is read below to put the
        // cursor after the last character.
        grpname = getIntent().getStringExtra("GROUP_NAME_EDIT");
        itemUri = getIntent().getStringExtra("GROUP_URI_EDIT");
        // Must run after both extras are read, because initToolbarUI looks the group up by itemUri
        // and falls back to a file named after grpname.
        initToolbarUI();
        grpnameEdttxt.setText(grpname);
        grpnameEdttxt.setSelection(grpname.length());
        showKeyboard();
        // Cancel returns result code 1 with the current text under CANCEL, drops any pending photo
        // change, and hides the keyboard before leaving.
        nav_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("CANCEL", grpnameEdttxt.getText().toString());
                changeInPhoto = false;
                setResult(1, intent);
                hideVKB();
                onBackPressed();
            }
        });
        nav_layout_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A name that is empty or only whitespace never reaches FlowChat; the else branch
                // shows an error on the field and the screen stays open.
                if (grpnameEdttxt.getText() != null && grpnameEdttxt.getText().toString().trim().length() > 0) {
                    String newName = grpnameEdttxt.getText().toString().trim();
                    try {
                        // The photo is written to the FlowChat images folder as the new name plus
                        // .jpg, so "Team" becomes "<dir>/Team.jpg". That path is passed to
                        // updateGroupImage, where 0 counts as success. The photo is saved before
                        // the rename, so the file takes the name the user just typed.
                        if (AppMain.isFlowChatRegistred() && changeInPhoto) {
                            AppUtils.saveImageToSDCard(group_img, newName + ".jpg", AppUtils.getFlowChatImagesDirPath());
                            String file_path = AppUtils.getFlowChatImagesDirPath() + "/" + newName + ".jpg";
                            changeInPhoto = false;
                            if (0 == FlowChat.getInstance().updateGroupImage(itemUri, file_path)) {
                                Log.d(TAG, "Group Image update successfully");
                                GroupInfo groupInfo = CallbackHandler.db.getGroupChatDetailsByContribId(itemUri);
                                // The chat list is signalled only when the group exists both in
                                // the database and among the chat items; the message carries the
                                // update-received state and the group chat type as ordinals.
                                if (groupInfo != null && ChatUtils.getChatItemByGroupId(itemUri) != null) {
                                    if (AppUtils.chatListHandler != null) {
                                        Message msg = AppUtils.chatListHandler.obtainMessage();
                                        if (msg != null) {
                                            msg.what = CallbackHandler.eAppServiceState.UPDATE_RECEIVED_CHAT.ordinal();
                                            msg.arg1 = GlobalData.eChatType.GROUP_CHAT.ordinal();
                                            AppUtils.chatListHandler.sendMessage(msg);
                                        }
                                    } else Log.i(TAG, "Handler is null");
                                }
                            }
                        }
                    } catch (FileNotFoundException e) {
                        // Only a missing file is caught here, and the rename below still runs.
                        e.printStackTrace();
                    }
                    Intent intent = new Intent();
                    // Result 2 with the new name under MESSAGE means FlowChat accepted the rename
                    // by returning 0. An unchanged name, an unregistered FlowChat or a nonzero
                    // result each give result 1 with no extra.
                    if (!grpname.equals(newName)) {
                        if (AppMain.isFlowChatRegistred()) {
                            int result = FlowChat.getInstance().updateGroupName(itemUri, newName);
                            if (result == 0) {
                                intent.putExtra("MESSAGE", newName);
                                setResult(2, intent);
                            } else {
                                setResult(1, intent);
                            }
                        } else {
                            setResult(1, intent);
                        }
                    } else {
                        setResult(1, intent);
                    }
                    // Finishes after any valid name, whether or not the updates succeeded.
                    finish();
                } else {
                    grpnameEdttxt.setError(getApplicationContext().getString(R.string.group_name_error_str));
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Plays the exit slide whenever the screen pauses, including when the crop screen opens.
        overridePendingTransition(R.anim.slide_out_to_right, R.anim.slide_in_from_left);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initToolbarUI() {
        toolbar_layout = (Toolbar) findViewById(R.id.app_toolbar);
        nav_layout = (LinearLayout) findViewById(R.id.nav_layout);
        nav_layout_done = (LinearLayout) findViewById(R.id.nav_layout_Done);
        // This theme value serves as both the multiply and the add colour of the lighting filter
        // that tints the person icon.
        selectedThemeColor = Utils.getSelectedThemeColor(EditGroupNameActivity.context);
        group_img = (ImageView) findViewById(R.id.ic_grp_photo);
        groupNameIv = (ImageView) findViewById(R.id.ic_person);
        LightingColorFilter filter = new LightingColorFilter(selectedThemeColor, selectedThemeColor);
        groupNameIv.setColorFilter(filter);
        GroupInfo groupInfo = CallbackHandler.db.getGroupChatDetailsByContribId(itemUri);
        // A stored confUri takes priority. Otherwise the path is the profile image folder plus the
        // original name and .jpeg, e.g. "<profile dir>/Team.jpeg". If that file does not exist,
        // the view keeps its layout default.
        if (groupInfo != null && groupInfo.confUri != null) {
            groupImagePath = groupInfo.confUri;
        } else {
            String pathImage = grpname + ".jpeg";
            groupImagePath = AppUtils.getProfileImageDirPath() + "/" + pathImage;
        }
        if (new File(groupImagePath).exists()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap picture = BitmapFactory.decodeFile(groupImagePath, options);
            group_img.setImageBitmap(picture);
        }
        group_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppMain.rcsAppMain.checkRuntimePermission(EditGroupNameActivity.context, 48, true))
                    return;
                editGroupImage();
            }
        });
    }

    /**
     * Writes the shown image as JPEG at quality 50 into the app-private file groupIMG.jpeg and
     * passes that name to CropImageActivity under request code 200. The file is written even when
     * a phone call or any present call is in progress; in that case only a toast appears and the
     * editor does not open.
     */
    private void editGroupImage() {
        Intent _imageIntent = new Intent(getApplicationContext(), CropImageActivity.class);
        try {
            FileOutputStream fos = this.getApplication().openFileOutput("groupIMG.jpeg", MODE_PRIVATE);
            // Requires the image view to hold a BitmapDrawable; only IOException is caught around
            // this block.
            Bitmap bitmap = ((BitmapDrawable) group_img.getDrawable()).getBitmap();
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
            fos.write(stream.toByteArray());
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (AppUtils.getIsPhoneCallProgress()) {
            Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.video_call_in_progress), Toast.LENGTH_SHORT).show();
        } else if (ApiUtils.getPresentCalls() > 0) {
            Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.video_call_in_progress), Toast.LENGTH_SHORT).show();
        } else {
            _imageIntent.putExtra("groupImg", "groupIMG.jpeg");
            startActivityForResult(_imageIntent, 200);
        }
    }

    public void hideVKB() {
        // Hides the keyboard only when the window has a focused view, whose token identifies the
        // window to the input method.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getWindow().getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 48: {
                // A denied or empty result does nothing; on a grant the editor opens and the
                // permission state for 48 is recorded.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    editGroupImage();
                    AppUtils.setPermissionState(48);
                }
            }
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returned intent carrying photoPath is accepted, whatever its request or result code.
        // changeInPhoto is raised only when the path differs from the one already shown, so
        // choosing the same path changes nothing on Done.
        if (data != null && data.hasExtra("photoPath")) {
            Bundle bundle = data.getExtras();
            String path = bundle.getString("photoPath");
            if (path != null && !path.equals(groupImagePath)) {
                changeInPhoto = true;
                groupImagePath = path;
            }
            // getFileStreamPath resolves the path inside the app's private files folder.
            File imgFile = new File(getApplicationContext().getFileStreamPath(groupImagePath).toString());
            // Clearing the drawable first makes ImageView reload even when the new URI equals the
            // previous one, so a file rewritten at the same path is shown again.
            group_img.setImageDrawable(null);
            group_img.setImageURI(Uri.fromFile(imgFile));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_out_to_right, R.anim.slide_in_from_left);
    }

    private void showKeyboard() {
        // Acts only if some view already has focus; otherwise neither the show request nor the
        // window mode is applied.
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(grpnameEdttxt, InputMethodManager.SHOW_IMPLICIT);
            // Keep the keyboard visible
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the toolbar takes the current theme after returning from the
        // crop screen.
        updateUiWithSelectedThemeColor();
        overridePendingTransition(R.anim.slide_out_from_right, R.anim.slide_in_to_left);
    }

    private void updateUiWithSelectedThemeColor() {
        // Reads the stored theme as an index from AppUtils. Values 0 to 9 each pick a palette
        // colour (2 gives t_green), and any other value keeps c1. This local variable shadows the
        // selectedThemeColor field, which keeps the value set in initToolbarUI.
        int selectedThemeColor = AppMain.rcsAppMain.getColorWithCompact(R.color.c1);
        switch (AppUtils.getSelectedThemeColor(context)) {
            case 0:
                selectedThemeColor = AppMain.rcsAppMain.getColorWithCompact(R.color.t_purple);
                break;
            case 1:
                selectedThemeColor = AppMain.rcsAppMain.getColorWithCompact(R.color.t_orange);
                break;
            case 2:
                selectedThemeColor = AppMain.rcsAppMain.getColorWithCompact(R.color.t_green);
                break;
            case 3:
                selectedThemeColor = AppMain.rcsAppMain.getColorWithCompact(R.color.t_pink);
                break;
            case 4:
                selectedThemeColor = AppMain.rcsAppMain.getColorWithCompact(R.color.t_sky_blue);
                break;
            case 5:
                selectedThemeColor = AppMain.rcsAppMain.getColorWithCompact(R.color.t_red);
                break;
            case 6:
                selectedThemeColor = AppMain.rcsAppMain.getColorWithCompact(R.color.t_brown);
                break;
            case 7:
                selectedThemeColor = AppMain.rcsAppMain.getColorWithCompact(R.color.t_slate_gray);
                break;
            case 8:
                selectedThemeColor = AppMain.rcsAppMain.getColorWithCompact(R.color.t_teal);
                break;
            case 9:
                selectedThemeColor = AppMain.rcsAppMain.getColorWithCompact(R.color.t_blue);
                break;

        }
        toolbar_layout.setBackgroundColor(selectedThemeColor);
    }
}
