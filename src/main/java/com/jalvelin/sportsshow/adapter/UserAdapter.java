/*
 * Binds users into item_user rows, showing the name and the avatar, with a default icon when there
 * is no avatar. What a tap does is decided when the tap happens from selectMode. Mode 1 sets
 * RESULT_OK with the user under "user" and finishes the activity; any other value opens
 * UserInfoActivity with the user's id as "uid". Holders built by getViewHolder for the library's
 * extra views have null fields.
 */
package com.jalvelin.sportsshow.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.jalvelin.sportsshow.R;
import com.jalvelin.sportsshow.bean.User;
import com.jalvelin.sportsshow.business.profile.UserInfoActivity;
import com.jalvelin.sportsshow.util.CUtil;
import com.jalvelin.sportsshow.util.image.ImageLoadUtil;

import java.util.List;

/**
 * A list of users. A tap opens the user; in select mode 1 it returns the user to the caller of the
 * activity under the "user" extra instead.
 */
public class UserAdapter extends UltimateViewAdapter<UserAdapter.UserHolder> {
    private List<User> list;
    private Activity activity;
    /**
     * Only 1 changes the tap behavior. The value is read on each tap, so a change also applies to
     * rows already bound.
     */
    private int selectMode = 0;

    public UserAdapter(List<User> list, Activity activity) {
        this.list = list;
        this.activity = activity;
    }

    public void setSelectMode(int selectMode) {
        this.selectMode = selectMode;
    }

    @Override
    public UserHolder getViewHolder(View view) {
        return new UserHolder(view, false);
    }

    @Override
    public UserHolder onCreateViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(activity).inflate(R.layout.item_user, parent, false);
        // Only holders built here find their views; the flag tells the holder to look them up.
        return new UserHolder(v, true);
    }

    @Override
    public int getAdapterItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(UserHolder holder, int position) {
        // Each position is used as a list index directly, with no header offset.
        final User user = list.get(position);
        holder.nameTv.setText(user.username);
        if (user.avatar != null) {
            ImageLoadUtil.getCircleAvatarImage(holder.avatarImg, 0, CUtil.formatPhotoUrl(user.avatar));
        } else {
            // Rows are recycled, so without this reset a user with no avatar would show the image
            // of a previously bound row.
            holder.avatarImg.setImageResource(R.mipmap.default_user_icon);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                if (selectMode == 1) {
                    intent.putExtra("user", user);
                    // The result reaches the screen that started this activity for a result.
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                } else {
                    intent.setClass(activity, UserInfoActivity.class);
                    // Only the id is passed; UserInfoActivity receives it under "uid".
                    intent.putExtra("uid", user.id);
                    activity.startActivity(intent);
                }
            }
        });
    }

    @Override
    public long generateHeaderId(int i) {
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

    }

    public class UserHolder extends UltimateRecyclerviewViewHolder {
        private ImageView avatarImg;
        private TextView nameTv;

        public UserHolder(View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {
                avatarImg = (ImageView) itemView.findViewById(R.id.user_avatar_iv);
                nameTv = (TextView) itemView.findViewById(R.id.user_name_tv);
            }
        }
    }
}
