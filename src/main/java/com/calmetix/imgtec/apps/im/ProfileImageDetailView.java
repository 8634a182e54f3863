/*
 * Shows a profile image full screen under a small toolbar. onCreate reads the image path and the
 * SINGLE_CHAT and GROUP_CHAT flags from the intent extras. It then loads the file with Glide or
 * shows a placeholder, and sets the edit icon's visibility from the flags. The edit button only
 * shows a toast, and the back button closes the screen.
 */
package com.calmetix.imgtec.apps.im;

import android.app.Activity;
import android.content.Context;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.AppMain;

import java.io.File;

public class ProfileImageDetailView extends Activity {

    private Bundle bundle;
    private Context context;
    private LinearLayout editIconLayout, navIconLayout;
    String imageUri;
    private boolean isSingleChat, isGroupChat;
    private ImageView editIconIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_image_detail_view);

        ImageView imageView = (ImageView)findViewById(R.id.profile_imgview);
        editIconLayout = (LinearLayout) findViewById(R.id.profile_img_toolbar_nav_edit_ll);
        navIconLayout = (LinearLayout) findViewById(R.id.profile_img_toolbar_nav_back_ll);
        editIconIv = (ImageView) findViewById(R.id.profile_img_toolbar_nav_edit_iv);

        context = this;

        bundle = getIntent().getExtras();
        // Missing extras leave imageUri null and both flags false, which leads to the placeholder
        // image and an edit icon left as the layout defines it.
        if (bundle != null) {
            imageUri = bundle.getString("PROFILE_IMAGE");
            isSingleChat = bundle.getBoolean("SINGLE_CHAT");
            isGroupChat = bundle.getBoolean("GROUP_CHAT");
        }

        System.out.println("In check ProfileImageDetailView" +imageUri);
        System.out.println("In check is singlechat" +isSingleChat +" ----is groupchat ----" +isGroupChat);
        if(imageUri != null) {
            Glide.with(context).load(Uri.fromFile(new File(imageUri))).into(imageView);
        } else {
            imageView.setImageResource(R.drawable.share_gallery);
        }

        // Single chat is checked first, so if both flags are true the edit icon is hidden.
        if(isSingleChat) {
            editIconIv.setVisibility(View.GONE);
        } else if(isGroupChat) {
            editIconIv.setVisibility(View.VISIBLE);
            Drawable edit = AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_edit);
            // A LightingColorFilter with white as both the multiply and the add color pushes every
            // color channel to its maximum, turning the icon white.
            edit.setColorFilter(new LightingColorFilter(AppMain.rcsAppMain.getColorWithCompact(R.color.white),
                    AppMain.rcsAppMain.getColorWithCompact(R.color.white)));
            editIconIv.setImageDrawable(edit);
        }

        // The edit area behaves the same in every chat type: it shows a toast and changes nothing.
        editIconLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(context, "Edit disabled", Toast.LENGTH_SHORT).show();
            }
        });

        navIconLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
