/*
 * Collects a name and, for ordinary groups, an optional picture for a new group or conference,
 * then replaces itself with an ExpandableFlowContactsList in the same container. The arguments
 * read in onCreate choose the layout: conference mode 120 switches to the conference title and
 * hint and hides the picture, and screen mode 117 forwards the item URI. Tapping the picture
 * checks permissions, writes the current picture to a private file and opens CropImageActivity.
 * The cropped result comes back through onActivityResult, which sets newImageTaken so the picture
 * is saved when Next is pressed. The Next button and the keyboard's Done action share one name
 * check, which hands the trimmed name to the host activity and loads the next fragment.
 */
package com.calmetix.imgtec.apps.contacts;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.PermissionChecker;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.apps.BaseFragment;
import com.calmetix.imgtec.apps.Utils.FontCache;
import com.calmetix.imgtec.apps.themes.Utils;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Acts as its own click listener for the Next button and the back area, and as the editor-action
 * listener for the name field, so both ways of confirming end in validateGroupNameIsNotEmpty.
 */
public class CreateGroupFragment extends BaseFragment implements View.OnClickListener, TextView.OnEditorActionListener
{
    public static final String TAG = "CreateGroupFragment";

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Taken from the ITEM_URI argument and passed on only in the screen mode 117 branch of
     * loadNextFragmentOfGroupChat.
     */
    private String itemUri = null;
    /**
     * Stays 0 when the argument is absent, because Bundle.getInt defaults to 0; only 117 selects
     * the branch that forwards itemUri.
     */
    private int screenMode = 0;
    /**
     * The value 120 selects the conference layout; any other value, including the default 0, gives
     * the group layout with a picture.
     */
    private int conferencemode = 0;

    private Context mContext;
    private ImageView group_img;
    private TextView nextBtn;
    private TextView title_createGrpTv;
    private LinearLayout nav_layout;
    private EditText groupName;
    private Toolbar toolbar_layout;

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;
    private ExpandableFlowContactsList expFlowsListFragment;
    /**
     * Root view kept so hideKeyboard can take its window token.
     */
    private View loadView;

    /**
     * Becomes true only after a cropped photo has been shown; while it is false, Next passes a
     * null image name on.
     */
    private boolean newImageTaken = false;

    public CreateGroupFragment()
    {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // With no arguments every field keeps its default, which gives the group layout and the
        // path that does not pass itemUri.
        if (getArguments() != null)
        {
            itemUri = getArguments().getString("ITEM_URI");
            screenMode = getArguments().getInt("FROM_SCREEN_MODE");
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            conferencemode = getArguments().getInt("CONFERENCE_MODE");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        loadView = inflater.inflate(R.layout.fragment_create_group, container, false);
        // hideKeyboard reads the input method service through mContext, so it relies on this
        // assignment having happened.
        mContext = getActivity();
        initViews(loadView);
        return loadView;
    }

    private void initViews(View localView) {
        toolbar_layout=(Toolbar)localView.findViewById(R.id.app_toolbar);
        // View.setElevation exists only from API 21, so older devices keep the toolbar flat.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            toolbar_layout.setElevation(10.0f);
        }
        nav_layout=(LinearLayout)localView.findViewById(R.id.onSelect_nav_layout);
        nav_layout.setOnClickListener(this);
        title_createGrpTv=(TextView)localView.findViewById(R.id.title_select_contacts);
        groupName = (EditText) localView.findViewById(R.id.group_name);

        // The cursor stays hidden while the field is empty, and the watcher below shows it again
        // once any text is present.
        groupName.setCursorVisible(false);
        groupName.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Show the cursor only once something has been typed
                if(s.length()>0){

                    groupName.setCursorVisible(true);

                }
                else{

                    groupName.setCursorVisible(false);

                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });



        if (conferencemode==120){
            title_createGrpTv.setText(getString(R.string.new_conference));
            groupName.setHint(getResources().getString(R.string.conference_name_hint_str));

            // The soft keyboard is forced visible only when the name field actually took focus.
            if(groupName.requestFocus()){
                getActivity().getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            }

        }
        else {
            title_createGrpTv.setText(getString(R.string.new_group_str));
            groupName.setHint(getResources().getString(R.string.group_name_hint_str));
        }

        title_createGrpTv.setTypeface(FontCache.getFont(getActivity(), FontCache.setFont("Medium")));


        nextBtn=(TextView) localView.findViewById(R.id.done_btn);
        nextBtn.setText(getString(R.string.next_str));
        nextBtn.setTypeface(FontCache.getFont(getActivity(), FontCache.setFont("Regular")));
        nextBtn.setOnClickListener(this);

        groupName.setTypeface(FontCache.getFont(getContext(), FontCache.setFont("Regular")));
        groupName.setOnEditorActionListener(this);
        group_img = (ImageView) localView.findViewById(R.id.group_image);
        // The theme colour is used as both the multiply and the add value of the
        // LightingColorFilter, which tints the default picture drawable. The toolbar colour is set
        // separately on resume through AppUtils.
        int compactColor=Utils.getSelectedThemeColor(getActivity());
        /**Set default group image theme colour*/
        ColorFilter groupColor = new LightingColorFilter(
                compactColor, compactColor);
        Drawable myvector = group_img.getDrawable();
        myvector.setColorFilter(groupColor);


        // In conference mode the picture is hidden and gets no tap listener, so newImageTaken can
        // never become true there.
        if (conferencemode==120){

            group_img.setVisibility(View.GONE);

        }
        else {

            group_img.setVisibility(View.VISIBLE);
            group_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // The check returns true when any of the three permissions is missing, after
                    // starting a request with code 48. onRequestPermissionsResult then calls
                    // getGroupImage once the grant arrives.
                    boolean photoPermission = checkPermissionCameraAndExternalForFragment(
                            getActivity(),
                            48, true);
                    if(photoPermission){
                        return;
                    }

                    getGroupImage();

                }
            });

        }

    }

    /**
     * Writes the picture currently shown, compressed as PNG, to the private file groupIMG.png. It
     * passes that file name as the groupImg extra to CropImageActivity under request code 200, and
     * onActivityResult handles what comes back. Android ignores the quality value 50 for PNG
     * because that format is lossless.
     */
    private void getGroupImage() {
        Intent intent = new Intent(getActivity(), CropImageActivity.class);
        try {
            FileOutputStream fos = getActivity().openFileOutput("groupIMG.png", Context.MODE_PRIVATE);
            Bitmap bitmap = ((BitmapDrawable) group_img.getDrawable()).getBitmap();
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 50, stream);
            byte[] byteArray = stream.toByteArray();

            fos.write(byteArray);
            fos.close();
        } catch (IOException e) {
            // If the write fails, only the stack trace is printed, and the crop screen still opens
            // with the same file name.
            e.printStackTrace();
        }

        intent.putExtra("groupImg", "groupIMG.png");
        startActivityForResult(intent, 200);


    }


    /**
     * Checks whether camera and storage permissions are already granted.
     * Returns false if they are; otherwise returns true and, if requested,
     * shows a permission dialog or a snackbar alert.
     */
    private boolean checkPermissionCameraAndExternalForFragment(Activity activity, final int REQUEST_CODE_ASK_PERMISSIONS_READ_CAMERA, boolean isDialogNeed) {
        // Each of the three permissions must be granted for the method to report false.
        if (PermissionChecker.checkSelfPermission(activity, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED
                && PermissionChecker.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                && PermissionChecker.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return false;
        } else {
            // With isDialogNeed false, the method only reports that a permission is missing and
            // starts no request.
            if (!isDialogNeed) {
                return true;
            } else {

                // When a rationale is due, requestPermissions is reached through the dialog's grant
                // button. Otherwise the permissions are requested directly.
                if(shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)
                        ||shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)
                        ||shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)

                        ) {
                    final Dialog dialog = new Dialog(activity);
                    View.OnClickListener grantListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestPermissions(new String[]{
                                            Manifest.permission.CAMERA,
                                            Manifest.permission.READ_EXTERNAL_STORAGE,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    REQUEST_CODE_ASK_PERMISSIONS_READ_CAMERA);
                            dialog.dismiss();

                        }
                    };
                    View.OnClickListener cancelListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    };
                    // The two icons, camera and folder, are what permissionDialog shows next to
                    // the explanation text.
                    ArrayList<Integer> list = new ArrayList<>();
                    list.add(R.drawable.ic_camera);
                    list.add(R.drawable.ic_folder_new);
                    AppMain.rcsAppMain.permissionDialog(dialog, getResources().getString(R.
                            string.camera_and_external_permission_need), list, grantListener, cancelListener);

                }
                else requestPermissions(new String[]{
                                Manifest.permission.CAMERA,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_CODE_ASK_PERMISSIONS_READ_CAMERA);

                // Returning true stops the caller; the grant result then arrives later through
                // onRequestPermissionsResult.
                return true;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first entry of grantResults is checked, which is CAMERA in the order requested.
        if (requestCode == 48 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
            // After the state is recorded, getGroupImage is called directly, so the user does not
            // have to tap the picture again.
            AppUtils.setPermissionState(48);
            getGroupImage();

        }
        else if (requestCode == 48)
        {
            AppMain.rcsAppMain.snackbarPermissionAlert(getActivity(),
                    getResources().getString(R.
                            string.camera_and_external_permission_need));
        }
    }

    /**
     * Forwards the URI to the host only while a listener is set; onDetach clears it.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Running this on every resume makes the toolbar pick up a theme changed on another
        // screen.
        updateSelectedThemeToDrawable();
    }

    private void updateSelectedThemeToDrawable(){

        int themeColor = AppUtils.getSelectedThemeColor(getActivity());
        // Maps the stored theme index 1 to 9 onto a colour resource, and any other value falls
        // through to purple. For example, 4 resolves t_sky_blue and passes that colour to
        // setThemecolor.
        switch (themeColor){

            case 1: {

                setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_orange));
                break;
            }
            case 2: {

                setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_green));
                break;
            }
            case 3:
            {

                setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_pink));
                break;
            }
            case 4: {

                setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_sky_blue));
                break;
            }
            case 5: {

                setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_red));
                break;
            }
            case 6: {

                setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_brown));
                break;
            }
            case 7: {

                setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_slate_gray));
                break;
            }
            case 8: {

                setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_teal));
                break;
            }
            case 9: {

                setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_blue));
                break;
            }
            default: {

                setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_purple));
            }

        }
    }

    /**
     * Despite its name, the parameter holds an already resolved colour value, which becomes the
     * toolbar background.
     */
    private void setThemecolor(int colorResId){

        new LightingColorFilter(colorResId,colorResId);
        toolbar_layout.setBackgroundColor(colorResId);

    }



    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener keeps onButtonPressed from calling a host this fragment is no
        // longer attached to.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Builds the file name as getTime followed by the untrimmed field text and ".jpg". For
     * example, the text "Team" gives getTime() + "Team.jpg".
     */
    private String getGroupImageName()
    {
        String groupName;
        groupName = AppMain.rcsAppMain.getTime() + this.groupName.getText().toString() + ".jpg";
        return groupName;
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        switch (id)
        {
            case R.id.done_btn:
            {
                validateGroupNameIsNotEmpty();
                break;
            }
            case R.id.onSelect_nav_layout:{

                // The back area finishes the whole host activity, not just this fragment.
                getActivity().finish();
                break;
            }
        }
    }

    /**
     * Saves the picture in group_img under the generated name into the flow chat images directory.
     * It returns null on FileNotFoundException, so the next fragment then receives a null image
     * name.
     */
    private String saveGroupImage()
    {
        String groupImage = getGroupImageName();
        try
        {
            AppUtils.saveImageToSDCard(group_img, groupImage, AppUtils.getFlowChatImagesDirPath());
            return groupImage;
        } catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    private void validateGroupNameIsNotEmpty()
    {
        // Text of only spaces, such as "   ", trims to length 0 and shows the error while this
        // screen stays. Otherwise the trimmed name goes to the host, which must be a
        // ChatContactsSelectionActivity for the cast to hold.
        if (groupName.getText() == null || groupName.getText().toString().trim().length() <= 0)
        {
            groupName.setError(getString(R.string.group_name_error_str));
        } else
        {
            ((ChatContactsSelectionActivity) getActivity()).setGroupName(groupName.getText().toString().trim());
            // The keyboard is hidden before the fragment is replaced, while loadView still
            // provides this screen's window token.
            hideKeyboard();
            loadNextFragmentOfGroupChat();
        }
    }

    private void hideKeyboard()
    {
        InputMethodManager manager = (InputMethodManager) mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(loadView.getWindowToken(), 0);
    }

    /**
     * The picture is saved only when a crop result was shown. Both branches replace
     * fragment_container with a new ExpandableFlowContactsList and keep no back stack entry, so
     * Back does not return to this screen.
     */
    protected void loadNextFragmentOfGroupChat()
    {
        String groupImageName = null;
        if (newImageTaken)
        {
            groupImageName = saveGroupImage();
        }
        Log.d(TAG, "Group Image name:" + groupImageName);
        // Mode 117 passes the item URI, the mode itself and the image name on to the list
        // fragment.
        if (screenMode == 117)
        {

            expFlowsListFragment=new ExpandableFlowContactsList();
            FragmentManager sfm = getActivity().getSupportFragmentManager();
            Bundle args = new Bundle();
            args.putCharSequence("ITEM_URI", itemUri);
            args.putInt("FROM_SCREEN_MODE", 117);
            args.putString("GROUP_IMAGE_NAME", groupImageName);
            expFlowsListFragment.setArguments(args);
            FragmentTransaction transaction = sfm.beginTransaction();
            transaction.replace(R.id.fragment_container, expFlowsListFragment);
            transaction.disallowAddToBackStack();
            transaction.commit();

        } else
        {
            // Outside mode 117, a conference gets a list fragment with no arguments at all.
            expFlowsListFragment = new ExpandableFlowContactsList();
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            // Conferences have no group image to pass on
            if(conferencemode!=120){
                Bundle args = new Bundle();
                args.putString("GROUP_IMAGE_NAME", groupImageName);
                expFlowsListFragment.setArguments(args);

            }


            transaction.replace(R.id.fragment_container, expFlowsListFragment);
            transaction.disallowAddToBackStack();
            transaction.commit();
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any result that carries a photoPath extra is handled, whatever its request and result
        // codes are.
        if(data!=null){

            if (data.hasExtra("photoPath")) {

                String fileName=data.getExtras().getString("photoPath");

                BitmapFactory.Options options = new BitmapFactory.Options();

                // photoPath names a file in the app's private files directory, which
                // getFileStreamPath resolves to a full path.
                File photo = getActivity().getFileStreamPath(fileName);
                Log.d(TAG," Final Crop file size ="+photo.length());

                group_img.setImageDrawable(null);
                Bitmap photoBitmap = BitmapFactory.decodeFile(photo.getAbsolutePath(),options);
                // The decoded photo is scaled to the view's current size and then masked and shown
                // through AppUtils.
                photoBitmap = Bitmap.createScaledBitmap(photoBitmap,group_img.getWidth(),group_img.getHeight(),true);
                AppUtils.maskAndSetContactImageFromBitmap(group_img,photoBitmap);
                if (photo != null&&photo.exists()) {

                    // The temporary crop file is deleted once it has been decoded into the view.
                    photo.delete();

                }


                // Setting this flag makes loadNextFragmentOfGroupChat save the new picture when
                // Next is pressed.
                newImageTaken = true;


            }
        }



    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Masking removes IME flag bits from the action ID, so Done still matches when the editor
        // sets extra flags.
        actionId = actionId & EditorInfo.IME_MASK_ACTION;
        switch (actionId)
        {
            case EditorInfo.IME_ACTION_DONE:
            {
                validateGroupNameIsNotEmpty();
                break;
            }
        }
        // Returning false even after validating means the action is not reported as consumed, so
        // the editor's default handling still runs.
        return false;
    }
}
