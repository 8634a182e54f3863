/*
 * Plays one stream source in IjkVideoView, with an overlay for the like, dislike and comment state
 * of that stream. Launch arguments arrive as intent extras built by newIntent. onCreate binds the
 * views, fills the counters from CallbackHandler.db and starts playback. Like, dislike and comment
 * actions first send through FlowChat and then write to the db. The running instance is held in a
 * static field from onCreate to onDestroy, so outside code can push new counts and comments into
 * the open screen. onStop chooses between background play and a full release of the player.
 */
package com.calmetix.imgtec.livevideo.imgmediaplayer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.sdk.chat.FlowChat;
import com.calmetix.imgtec.systemsdk.api.db.LiveStreamStatusStruct;

import java.util.ArrayList;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class VideoLivePlayer extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set in onCreate and cleared in onDestroy, so getVideoLivePlayerInstance returns null
     * whenever no player screen is alive; callers must check for null before pushing updates.
     */
    private static VideoLivePlayer sMe = null;

    private static final String TAG = "VideoPlayActivity";

    Context mContext;
    private String mVideoPath;
    private Uri mVideoUri;

    private String mStreamId;
    private String mStreamTitle;
    private String sourceNumber;

    private AndroidMediaController mMediaController;
    private IjkVideoView mVideoView;

    /**
     * Set only by onBackPressed; onStop reads it to force a full release instead of background
     * play when the user leaves by going back.
     */
    private boolean mBackPressed;

    private LinearLayout toolBarBack;
    private Toolbar toolbar;

    AlertDialog mLangDialog;
    ImageButton mCCBtn;

    // Live Stream Options
    private TextView toolbarLikeCount;
    private TextView toolbarDislikeCount;
    private TextView toolbarCommentsCount;
    private RelativeLayout videoStreamMenuLayout;
    private RelativeLayout likeToolbarOption;
    private RelativeLayout dislikeToolBarOption;
    private RelativeLayout commentToolbarOption;
    private ImageButton likeMenuOption;
    private ImageButton disLikeMenuOption;
    private ImageButton commentMenuOption;
    private TextView commentHeading;
    private ImageButton closeComment;
    private ImageButton sendComment;
    private EditText videoInstreamMsg;
    private RelativeLayout videoInstreamList;
    private ListView streamSenderCommentsList;
    private Toolbar videoStreamToolbar;
    private EditText commentsEntry;
    private ImageButton commentsSendIB;
    /**
     * These two flags mirror the stored self like and dislike state; checkLikeDislikeStatus keeps
     * at most one of them true, and onClick relies on that to keep the two buttons exclusive.
     */
    private boolean isStreamLiked = false;
    private boolean isStreamDisliked = false;
    /**
     * Launch mode passed in by the caller, read with a default of 0; the value 100 hides the whole
     * like/dislike/comment menu, and 100 or 101 relabel the title.
     */
    private int comingFrom;

    public static VideoLivePlayer getVideoLivePlayerInstance() {
        return sMe;
    }

    /**
     * The extra keys written here must match the keys onCreate reads back; renaming one side
     * silently yields null or 0 on the other.
     */
    public static Intent newIntent(Context context, String videoPath, String streamId, String vtitle, String sourceNum, int cf) {
        Intent intent = new Intent(context, VideoLivePlayer.class);
        intent.putExtra("videoPath", videoPath);
        intent.putExtra("streamId", streamId);
        intent.putExtra("videoTitle", vtitle);
        intent.putExtra("sourceNumber", sourceNum);
        intent.putExtra("comingFrom", cf);
        return intent;
    }

    public static void intentTo(Context context, String videoPath, String streamId, String vtitle, String sourceNum, int cf) {
        context.startActivity(newIntent(context, videoPath, streamId, vtitle, sourceNum, cf));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        // Publishing the instance right after setContentView lets outside callers reach the views
        // as soon as they are bound below.
        sMe = this;

        mContext = this.getApplicationContext();

        // handle arguments
        mVideoPath = getIntent().getStringExtra("videoPath");
        mStreamId = getIntent().getStringExtra("streamId");
        mStreamTitle = getIntent().getStringExtra("videoTitle");
        sourceNumber = getIntent().getStringExtra("sourceNumber");
        comingFrom = getIntent().getIntExtra("comingFrom", 0);

        videoStreamMenuLayout = (RelativeLayout) findViewById(R.id.video_stream_menu_layout);
        toolbarLikeCount = (TextView) findViewById(R.id.like_count);
        toolbarDislikeCount = (TextView) findViewById(R.id.dislike_count);
        toolbarCommentsCount = (TextView) findViewById(R.id.comment_count);


        dislikeToolBarOption = (RelativeLayout) findViewById(R.id.video_stream_dislike_option);
        dislikeToolBarOption.setVisibility(View.VISIBLE);

        toolBarBack = (LinearLayout) findViewById(R.id.app_video_stream_tb_nav_back_ll);
        toolBarBack.setOnClickListener(this);
        likeToolbarOption = (RelativeLayout) findViewById(R.id.video_stream_like_option);
        likeToolbarOption.setOnClickListener(this);
        likeToolbarOption.setVisibility(View.VISIBLE);
        commentToolbarOption = (RelativeLayout) findViewById(R.id.video_stream_comments_option);
        commentToolbarOption.setOnClickListener(this);
        commentToolbarOption.setVisibility(View.VISIBLE);
        disLikeMenuOption = (ImageButton) findViewById(R.id.dislike_icon);
        disLikeMenuOption.setOnClickListener(this);

        likeMenuOption = (ImageButton) findViewById(R.id.like_icon);
        likeMenuOption.setOnClickListener(this);
        likeMenuOption.setVisibility(View.VISIBLE);

        commentMenuOption = (ImageButton) findViewById(R.id.comment_icon);
        commentMenuOption.setOnClickListener(this);
        commentMenuOption.setVisibility(View.VISIBLE);

        commentHeading = (TextView) findViewById(R.id.heading_text);
        closeComment = (ImageButton) findViewById(R.id.close_comment);
        closeComment.setOnClickListener(this);
        sendComment = (ImageButton) findViewById(R.id.send);
        sendComment.setOnClickListener(this);
        videoInstreamList = (RelativeLayout) findViewById(R.id.video_instream_comments_list_layout);
        streamSenderCommentsList = (ListView) findViewById(R.id.video_instream_comments_list);
        videoInstreamMsg = (EditText) findViewById(R.id.msg);

        videoStreamToolbar = (Toolbar) findViewById(R.id.video_stream_toolbar_layout);
        videoStreamToolbar.bringToFront();

        // Resolves the same R.id.msg view as videoInstreamMsg, so focus checks and text reads in
        // sendComment act on one EditText.
        commentsEntry = (EditText) findViewById(R.id.msg);
        // Same R.id.send view as sendComment above, so this click listener is set twice on one
        // button and a tap reaches onClick once.
        commentsSendIB = (ImageButton) findViewById(R.id.send);
        commentsSendIB.setOnClickListener(this);

        // Only the menu container is hidden here; the child options stay VISIBLE, so
        // makeToolbarOptionsVisible must keep hiding the container for this mode.
        if(comingFrom == 100) {
            videoStreamMenuLayout.setVisibility(View.INVISIBLE);
        }

        TextView rep_details_tv = (TextView) findViewById(R.id.streamTitleTv);
        // A null or all-whitespace title leaves the layout's default text in place.
        if (mStreamTitle != null && mStreamTitle.trim().length() > 0) {
            rep_details_tv.setText(mStreamTitle);
        }

        // Without a stream id, the title relabel and the counter setup are both skipped, and the
        // counters keep their layout state.
        if(mStreamId != null) {
            if(comingFrom == 101) {
                rep_details_tv.setText("Recorded");
            } else if(comingFrom == 100) {
                rep_details_tv.setText("Recorded");
            }

            // Counts are read once at creation; later changes reach the screen only through the
            // process methods below, called on the live instance.
            int likeCount = CallbackHandler.db.getLiveStreamLikeCountWithStreamId(mStreamId);
            int dislikeCount = CallbackHandler.db.getLiveStreamDisLikeCountWithStreamId(mStreamId);
            int commentsCount = CallbackHandler.db.getLiveStreamCommentsCountWithStreamId(mStreamId);
            // For example, a stored like count of 3 shows "3", while a count of 0 hides the label
            // instead of showing zero.
            processLivePlayerStreamLike(likeCount);
            processLivePlayerStreamDislike(dislikeCount);

            if (commentsCount > 0) {
                toolbarCommentsCount.setVisibility(View.VISIBLE);
                toolbarCommentsCount.setText(String.valueOf(commentsCount));

            } else {
                toolbarCommentsCount.setVisibility(View.GONE);
            }
        }

        // init player
        mMediaController = new AndroidMediaController(this, false);

        // Loads the ijkplayer native libraries once per process; this has to run before the video
        // view creates a player.
        IjkMediaPlayer.loadLibrariesOnce(null);
        mVideoView = (IjkVideoView) findViewById(R.id.video_view);
        mVideoView.setMediaController(mMediaController);
        mMediaController.setAnchorView(mVideoView);

        // The play/pause button built by makeCCView is centred inside the media controller, so it
        // shows and hides together with the controller.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity= Gravity.CENTER;
        View ccv = makeCCView();
        mMediaController.addView(ccv, lp);

        // Hands the stream toolbar to the controller, which is then forced visible on first
        // display.
        mMediaController.setSupportActionBar(videoStreamToolbar);
        mMediaController.setVisibility(View.VISIBLE);

        // prefer mVideoPath
        if (mVideoPath != null)
            mVideoView.setVideoPath(mVideoPath);
        else if (mVideoUri != null)
            mVideoView.setVideoURI(mVideoUri);
        else {
            // Neither source is set, so the activity logs, closes and returns before start is
            // reached.
            Log.e(TAG, "Null Data Source\n");
            finish();
            return;
        }

        mVideoView.start();
    }

    /**
     * Closes the screen whatever stream id is passed; onStop then runs the release path.
     */
    public void liveVideoPlayerStop (String streamId) {
        finish();
    }

    /**
     * The stream id is not consulted; the result matches the int-only overload, with counts at or
     * below 0 hiding the label.
     */
    public void processLivePlayerStreamLike(String streamId, int likeCount) {
        if (likeCount > 0) {
            toolbarLikeCount.setVisibility(View.VISIBLE);
            toolbarLikeCount.setText(String.valueOf(likeCount));
        } else {
            toolbarLikeCount.setVisibility(View.GONE);
        }
    }

    /**
     * A count of 5 shows "5"; a count of 0 or below hides the label with GONE, so it takes no
     * space in the toolbar.
     */
    public void processLivePlayerStreamLike(int likeCount) {
        if (likeCount > 0) {
            toolbarLikeCount.setVisibility(View.VISIBLE);
            toolbarLikeCount.setText(String.valueOf(likeCount));
        } else {
            toolbarLikeCount.setVisibility(View.GONE);
        }
    }

    /**
     * Same rule as the like counter, applied to the dislike label; the stream id is not read.
     */
    public void processLivePlayerStreamDislike(String streamId, int dislikeCount) {
        if (dislikeCount > 0) {
            toolbarDislikeCount.setVisibility(View.VISIBLE);
            toolbarDislikeCount.setText(String.valueOf(dislikeCount));
        } else {
            toolbarDislikeCount.setVisibility(View.GONE);
        }
    }

    /**
     * Used by onCreate with the count read from the db; at or below 0 hides the label.
     */
    public void processLivePlayerStreamDislike(int dislikeCount) {
        if (dislikeCount > 0) {
            toolbarDislikeCount.setVisibility(View.VISIBLE);
            toolbarDislikeCount.setText(String.valueOf(dislikeCount));
        } else {
            toolbarDislikeCount.setVisibility(View.GONE);
        }
    }

    /**
     * Re-reads the total from the db for the struct's stream id rather than mStreamId. With the
     * comment panel open, it reloads the list and leaves the badge as it was; otherwise it updates
     * the badge. A total of 0 hides the badge in either case.
     */
    public void processLiveStreamComment(LiveStreamStatusStruct mLiveStreamCommentsList) {

        int commentsCount = CallbackHandler.db.getLiveStreamCommentsCountWithStreamId(mLiveStreamCommentsList.streamID);
        if (commentsCount > 0) {
            if (videoInstreamList.getVisibility() == View.VISIBLE) {
                loadStreamReceiverCommentsList();
            } else {
                toolbarCommentsCount.setVisibility(View.VISIBLE);
                toolbarCommentsCount.setText(String.valueOf(commentsCount));
            }

        } else {
            toolbarCommentsCount.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static reference stops outside callers from touching the views of a
        // destroyed activity.
        sMe = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reading the stored self status on every resume keeps the buttons and flags in step
        // with changes made while the screen was away.
        checkLikeDislikeStatus();
    }

    /**
     * Restores button looks and flags from the db. The comment icon is always dimmed to half alpha
     * here. The like state is checked first, so if both stored statuses were 1, the like state
     * wins.
     */
    private void checkLikeDislikeStatus() {
        commentMenuOption.setAlpha(0.5f);
        if (CallbackHandler.db.getSelfLikeStatusWithStreamId(mStreamId) == 1) {
            likeMenuOption.setAlpha(1f);
            likeMenuOption.setImageResource(R.drawable.ic_like_sel);
            disLikeMenuOption.setImageResource(R.drawable.ic_dislike);
            disLikeMenuOption.setAlpha(0.5f);
            isStreamLiked = true;
            isStreamDisliked = false;
        } else if (CallbackHandler.db.getSelfDisLikeStatusWithStreamId(mStreamId) == 1) {
            disLikeMenuOption.setAlpha(1.0f);
            disLikeMenuOption.setImageResource(R.drawable.ic_dislike_sel);
            likeMenuOption.setImageResource(R.drawable.ic_like);
            likeMenuOption.setAlpha(0.5f);
            isStreamLiked = false;
            isStreamDisliked = true;
        } else {
            disLikeMenuOption.setAlpha(1.0f);
            likeMenuOption.setAlpha(1.0f);
            disLikeMenuOption.setImageResource(R.drawable.ic_dislike);
            likeMenuOption.setImageResource(R.drawable.ic_like);
            isStreamLiked = false;
            isStreamDisliked = false;
        }
    }

    /**
     * Called when the comment panel closes; in the mode that hid the menu at launch, it keeps the
     * menu hidden rather than showing the options again.
     */
    private void makeToolbarOptionsVisible() {

        if(comingFrom == 100) {
            videoStreamMenuLayout.setVisibility(View.INVISIBLE);
        } else {
            dislikeToolBarOption.setVisibility(View.VISIBLE);
            likeToolbarOption.setVisibility(View.VISIBLE);
            commentToolbarOption.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {

        // The stream-comments option and the comment icon share one branch; the send button is
        // reached through either of its two field references, since both point to one view.
        switch (v.getId()) {
            case R.id.app_video_stream_tb_nav_back_ll :
                onBackPressed();
                break;
            case R.id.like_icon:
                // A like tap is ignored while the stream is disliked; the user must clear the
                // dislike first. The same rule applies the other way round for the dislike button.
                if (isStreamDisliked == false) {
                    if (isStreamLiked == true) {
                        isStreamLiked = false;
                        likeMenuOption.setImageResource(R.drawable.ic_like);
                        disLikeMenuOption.setAlpha(1f);
                        String calmetixID = "";
                        calmetixID = sourceNumber;
                        // The status is sent first and the db is updated afterwards, whatever the
                        // send returned; both return values are only logged.
                        int sndlike = FlowChat.getInstance().sendLikeStatus(mStreamId, calmetixID, 0);
                        Log.d (TAG, "sendLikeStatus retValue:" + sndlike);
                        // Writing 0 here is what makes checkLikeDislikeStatus show the neutral
                        // state on the next resume.
                        int isLiked = CallbackHandler.db.updateLiveStreamSelfLikeStatusWithStreamId(0, mStreamId);
                        Log.d (TAG, "updateLiveStreamSelfLikeStatusWithStreamId retValue:" + isLiked);
                    } else {
                        likeMenuOption.setAlpha(1f);
                        likeMenuOption.setImageResource(R.drawable.ic_like_sel);
                        disLikeMenuOption.setAlpha(0.5f);
                        isStreamLiked = true;
                        String calmetixID = "";
                        calmetixID = sourceNumber;
                        int sndlike = FlowChat.getInstance().sendLikeStatus(mStreamId, calmetixID, 1);
                        Log.d (TAG, "sendLikeStatus retValue:" + sndlike);

                        int isLiked = CallbackHandler.db.updateLiveStreamSelfLikeStatusWithStreamId(1, mStreamId);
                        Log.d (TAG, "updateLiveStreamSelfLikeStatusWithStreamId retValue:" + isLiked);
                    }
                }
                break;

            case R.id.dislike_icon:

                // Mirrors the like branch: it toggles the dislike, sends 1 or 0 through FlowChat,
                // then stores the same value in the db.
                if (isStreamLiked == false) {
                    if (isStreamDisliked == true) {
                        isStreamDisliked = false;
                        disLikeMenuOption.setImageResource(R.drawable.ic_dislike);
                        likeMenuOption.setAlpha(1f);
                        String calmetixID = "";
                        calmetixID = sourceNumber;
                        int sendDisLike = FlowChat.getInstance().sendDisLikeStatus(mStreamId, calmetixID, 0);
                        Log.d (TAG, "sendDisLikeStatus retValue:" + sendDisLike);

                        int disLiked = CallbackHandler.db.updateLiveStreamSelfDisLikeStatusWithStreamId(0, mStreamId);
                        Log.d (TAG, "updateLiveStreamSelfDisLikeStatusWithStreamId retValue:" + disLiked);
                    } else {
                        disLikeMenuOption.setAlpha(1f);
                        disLikeMenuOption.setImageResource(R.drawable.ic_dislike_sel);
                        likeMenuOption.setAlpha(0.5f);
                        isStreamDisliked = true;
                        String calmetixID = "";
                        calmetixID = sourceNumber;
                        int sendDisLike = FlowChat.getInstance().sendDisLikeStatus(mStreamId, calmetixID, 1);
                        Log.d (TAG, "sendDisLikeStatus retValue:" + sendDisLike);

                        int disLiked = CallbackHandler.db.updateLiveStreamSelfDisLikeStatusWithStreamId(1, mStreamId);
                        Log.d (TAG, "updateLiveStreamSelfDisLikeStatusWithStreamId retValue:" + disLiked);
                    }
                }
                break;
            case R.id.close_comment:
                // To hide keyboard if present on closing commentsPanel
                if(videoInstreamMsg.hasFocus()){
                    videoInstreamMsg.clearFocus();
                    hideKeyboard();
                }
                // Restores the player overlay and toolbar that opening the panel hid, then hides
                // the panel again.
                mMediaController.show();
                videoStreamToolbar.setVisibility(View.VISIBLE);
                videoInstreamList.setVisibility(View.GONE);
                makeToolbarOptionsVisible();
                break;
            // Hides the controller and toolbar so the comment panel, brought to the front, is not
            // covered, then fills it from the db.
            case R.id.video_stream_comments_option:
            case R.id.comment_icon:
                mMediaController.hide();
                videoStreamToolbar.setVisibility(View.GONE);
                videoInstreamList.setVisibility(View.VISIBLE);
                videoInstreamList.bringToFront();
                commentHeading.setText("Comments");
                // Loading here, and not only on updates, means the panel shows stored comments as
                // soon as it opens.
                loadStreamReceiverCommentsList();
                break;
            case R.id.send:
                sendComment();
                break;
            default:
                break;
        }
    }

    /**
     * Builds a fresh adapter from the db on each call. When the db returns null or an empty list,
     * the current adapter stays attached, so any list already shown is left unchanged.
     */
    private void loadStreamReceiverCommentsList() {
        ArrayList<LiveStreamStatusStruct> commentsList = new ArrayList<LiveStreamStatusStruct>();
        commentsList = CallbackHandler.db.getLiveStreamCommentsWithStreamId(mStreamId);
        // The list created above is replaced by the db result, so the null check is needed before
        // size is read.
        if (commentsList != null) {
            if (commentsList.size() > 0) {
                StreamSenderCommentsListAdapter streamListAdapter = new StreamSenderCommentsListAdapter(commentsList);
                streamSenderCommentsList.setAdapter(streamListAdapter);
            } else {
                Log.v(TAG, "commentsList empty");
            }
        } else {
            Log.v(TAG, "commentsList null");
        }
    }

    /**
     * Shows one stored comment per row, using the list passed in at construction; the activity
     * replaces the whole adapter instead of changing this list.
     */
    public class StreamSenderCommentsListAdapter extends BaseAdapter {

        private ArrayList<LiveStreamStatusStruct> streamCommentsObj;

        public StreamSenderCommentsListAdapter(ArrayList<LiveStreamStatusStruct> streamObj) {
            this.streamCommentsObj = streamObj;
        }

        @Override
        public int getCount() {
            // The list is non-empty when built by loadStreamReceiverCommentsList, since that
            // method only creates an adapter when size is greater than 0.
            return streamCommentsObj.size();
        }

        @Override
        public Object getItem(int position) {
            return streamCommentsObj.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are list positions, so they are not stable across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            CommentsViewHolder commentsViewHolder = null;

            // A new row is inflated with a null parent, and the holder is stored in the tag so
            // later recycling can skip findViewById.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                convertView = inflater.inflate(R.layout.video_instream_receiver_side_comment_item, null);

                commentsViewHolder = new CommentsViewHolder();
                commentsViewHolder.commentsTxt = (TextView) convertView.findViewById(R.id.comment_text);
                commentsViewHolder.timeTxt = (TextView) convertView.findViewById(R.id.comment_time);
                convertView.setTag(commentsViewHolder);
            } else {
                // A recycled view without a CommentsViewHolder tag is not reused; a new row is
                // inflated in its place.
                if (convertView.getTag() instanceof CommentsViewHolder) {
                    commentsViewHolder = (CommentsViewHolder) convertView.getTag();
                } else {
                    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                    convertView = inflater.inflate(R.layout.video_instream_receiver_side_comment_item, null);

                    commentsViewHolder = new CommentsViewHolder();
                    commentsViewHolder.commentsTxt = (TextView) convertView.findViewById(R.id.comment_text);
                    commentsViewHolder.timeTxt = (TextView) convertView.findViewById(R.id.comment_time);
                    convertView.setTag(commentsViewHolder);
                }

            }

            // Only the comment text is bound; the time view is looked up but not given any text
            // here.
            commentsViewHolder.commentsTxt.setText(streamCommentsObj.get(position).comment);

            return convertView;
        }
    }

    /**
     * Sends the text in the entry box for the current stream. Only a status of 0 counts as
     * success, and only then is the comment stored, the box cleared and the list reloaded. On any
     * other status, the text stays in the box.
     */
    private void sendComment() {
        // To hide keyboard if present
        if(videoInstreamMsg.hasFocus()){
            videoInstreamMsg.clearFocus();
            hideKeyboard();
        }
        // getText().toString() gives an empty string for an empty box, so an empty message still
        // reaches sendComment.
        String message = commentsEntry.getText().toString();

        if (message != null) {
            int sendCommentStatus = FlowChat.getInstance().sendComment(mStreamId, sourceNumber, message);
            // The db is written only after the send succeeds, so the local list never holds a
            // comment the send path rejected.
            if (sendCommentStatus == 0) {
                // Success
                addCommentToDb(message);
                Log.d(TAG, "Comment successfully sent");
                commentsEntry.setText("");
                loadStreamReceiverCommentsList();
            }
        }
    }

    /**
     * Stores the sent comment under the current stream with sourceNumber as its uniqueId;
     * loadStreamReceiverCommentsList reads the stream's comments back from the same db.
     */
    private void addCommentToDb(String comment) {
        LiveStreamStatusStruct streamObj = new LiveStreamStatusStruct();
        streamObj.streamID = mStreamId;
        streamObj.comment = comment;
        streamObj.uniqueId = sourceNumber;

        CallbackHandler.db.updateLiveStreamComments(streamObj);
    }

    public void hideKeyboard() {
        // Only hide when some view has focus
        View view = this.getCurrentFocus();
        if (view != null) {
            Log.d("VideoPlayActivity", "Inside hideKeyboard");
            InputMethodManager inputManager = (InputMethodManager) this
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS asks the input method to hide the keyboard unless the user opened it
            // explicitly.
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Builds the centred play/pause button with the application context; its icon starts as pause,
     * matching the playback that onCreate starts.
     */
    private View makeCCView() {
        mCCBtn = new ImageButton(mContext);
        mCCBtn.setVisibility(View.VISIBLE);
        mCCBtn.setImageResource(R.drawable.ic_pause_live_stream);
        mCCBtn.setBackground(null);

        mCCBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Log.d("DEVLOG", "Inside onClick of stop button");
                // The icon follows the boolean from stop: true switches to the play icon, and
                // false goes back to the pause icon.
                boolean playing = mVideoView.stop();
                if (playing) {
                    mCCBtn.setImageResource(R.drawable.ic_play_live_stream);
                } else {
                    mCCBtn.setImageResource(R.drawable.ic_pause_live_stream);
                }
            }
        });
        return mCCBtn;
    }

    //-------------------------
    // Extend: Back pressed
    //-------------------------

    @Override
    public void onBackPressed() {
        // The flag is set before super, which finishes the activity, so onStop sees it and
        // releases the player instead of moving to background play.
        mBackPressed = true;

        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Background play continues only when the user left without going back and the view allows
        // it. Otherwise playback is stopped, the player released and any background play ended.
        // Back and the toolbar back control always take the release path, since the control calls
        // onBackPressed.
        if (!mBackPressed && mVideoView.isBackgroundPlayEnabled()) {
            mVideoView.enterBackground();
        } else {
            mVideoView.stopPlayback();
            mVideoView.release(true);
            mVideoView.stopBackgroundPlay();
        }
    }

    /**
     * Row holder cached in each row's tag by the adapter, holding the two text views of one
     * comment row.
     */
    class CommentsViewHolder {
        TextView commentsTxt;
        TextView timeTxt;
    }

}
