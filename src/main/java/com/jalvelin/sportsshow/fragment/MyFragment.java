/*
 * Shows one user's profile header (name, signature, avatar and counts) above a paged media list,
 * with three tabs for that user's published media, liked media and a feed list. onViewCreated
 * binds the views and listeners, then getUserInfo fetches the user by uid. On success it stores
 * the user, draws the header through updateUI, resets offset and loads the first published page.
 * currentTv records the selected tab, and refresh, load-more and tab clicks all dispatch on it to
 * getData, getLikedMedias or getFeedMedias. The three loaders share the medias list, its adapter
 * and the offset page counter, so offset is reset to 0 whenever a first page is requested.
 */
package com.jalvelin.sportsshow.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.uiUtils.ScrollSmoothLineaerLayoutManager;
import com.jalvelin.sportsshow.R;
import com.jalvelin.sportsshow.Tapplication;
import com.jalvelin.sportsshow.adapter.MediaAdapter;
import com.jalvelin.sportsshow.api.AsyncHandler;
import com.jalvelin.sportsshow.api.UserApi;
import com.jalvelin.sportsshow.bean.Media;
import com.jalvelin.sportsshow.bean.User;
import com.jalvelin.sportsshow.business.profile.FollowActivity;
import com.jalvelin.sportsshow.business.profile.ProfileAction;
import com.jalvelin.sportsshow.business.profile.UserInfoActivity;
import com.jalvelin.sportsshow.business.setting.SettingActivity;
import com.jalvelin.sportsshow.util.CUtil;
import com.jalvelin.sportsshow.util.JUtil;
import com.jalvelin.sportsshow.util.LogUtil;
import com.jalvelin.sportsshow.util.SPUtil;
import com.jalvelin.sportsshow.util.image.ImageLoadUtil;
import com.jalvelin.sportsshow.widget.SImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyFragment extends BaseFragment implements View.OnClickListener {


    UltimateRecyclerView ultimateRecyclerView;
    private ImageView userGenderImg;
    private SImageView userAvatarImg;
    private TextView userNameTv;
    private TextView userSloganTv;
    private TextView userFocusTv;
    private TextView userFansTv;
    private TextView userStatusPrasieTv;
    private TextView userStatusPublishTv;
    private TextView userStatusFavTv;
    private View profileEditArrowView = null;

    /**
     * Selected tab. Refresh, load-more and tab clicks compare it by reference with the three tab
     * views to choose a loader; it starts as the publish tab.
     */
    private TextView currentTv;

    MediaAdapter simpleRecyclerViewAdapter = null;
    LinearLayoutManager linearLayoutManager;
    /**
     * Page size sent with every list request, for all three tabs.
     */
    private int limit = 30;
    /**
     * Index of the last page loaded for the selected tab, not an item count. A first page asks for
     * offset and a load-more asks for offset + 1, which becomes the new offset only if that page
     * is non-empty. For example, after the first page offset is 0 and load-more asks for page 1.
     * If page 1 is empty, offset stays 0 and the next load-more asks for page 1 again.
     */
    private int offset = 0;

    private RelativeLayout profileLayout;

    /**
     * Single list backing the adapter for whichever tab is selected; a first-page load empties it
     * and refills it.
     */
    ArrayList<Media> medias = new ArrayList<>();

    /**
     * Only has an effect before onViewCreated, because uid is read only by getUserInfo, which runs
     * from there.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Id of the profile to show, passed to getUserInfoById.
     */
    private String uid = null;

    /**
     * Null until getUserInfo succeeds. Until then getData, getLikedMedias and the profile-header
     * click do nothing.
     */
    private User user = null;

    /**
     * Stores uid directly on the new instance; the fragment reads it when its view is created.
     */
    public static MyFragment getInstance(String uid) {
        MyFragment sf = new MyFragment();
        sf.uid = uid;

        return sf;
    }

    private ImageView settingImg;
    private ImageView closeImg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ultimateRecyclerView = (UltimateRecyclerView) view.findViewById(R.id.ultimate_recycler_view);
        userAvatarImg = (SImageView) view.findViewById(R.id.user_avatar_img);
        userNameTv = (TextView) view.findViewById(R.id.user_name_tv);
        userGenderImg = (ImageView) view.findViewById(R.id.user_gender_img);
        userSloganTv = (TextView) view.findViewById(R.id.user_slogan_tv);
        userFocusTv = (TextView) view.findViewById(R.id.user_focus_tv);
        userFansTv = (TextView) view.findViewById(R.id.user_fans_tv);

        userStatusPublishTv = (TextView) view.findViewById(R.id.user_status_publish_tv);
        userStatusPrasieTv = (TextView) view.findViewById(R.id.user_status_prasie_tv);
        userStatusFavTv = (TextView) view.findViewById(R.id.user_status_fav_tv);
        closeImg = (ImageView) view.findViewById(R.id.close_img);
        profileEditArrowView = view.findViewById(R.id.profile_edit_arrow_view);

        // The publish tab starts bold because it is the initial selection (see currentTv below);
        // selectOnClick restyles the tabs from then on.
        userStatusPublishTv.getPaint().setFakeBoldText(true);

        // Handled by this fragment's onClick, which switches on the view id; closeImg below uses
        // the same listener.
        userFocusTv.setOnClickListener(this);
        profileLayout = (RelativeLayout) view.findViewById(R.id.profile_layout);
        closeImg.setOnClickListener(this);
        view.findViewById(R.id.profile_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // only the signed-in user's own profile can be edited
                if (user != null && user.id.equals(SPUtil.getString("uid"))) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, ProfileAction.class);
                    startActivity(intent);
                }
            }
        });

        // Always opens settings; updateUI hides this icon when the profile is someone else's.
        settingImg = (ImageView) view.findViewById(R.id.setting_img);
        settingImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, SettingActivity.class);
                startActivity(intent);
            }
        });


        // All three tabs share one listener, which switches the selected tab and reloads from page
        // 0.
        userStatusFavTv.setOnClickListener(selectOnClick);
        userStatusPublishTv.setOnClickListener(selectOnClick);
        userStatusPrasieTv.setOnClickListener(selectOnClick);
        // Makes refresh and load-more fetch published media before the user taps any tab.
        currentTv = userStatusPublishTv;
        ultimateRecyclerView.setHasFixedSize(false);

        //init adapter
        simpleRecyclerViewAdapter = new MediaAdapter(mContext, medias);

        // Kept in a field so every loader can scroll back to the top after replacing the list.
        linearLayoutManager = new ScrollSmoothLineaerLayoutManager(mContext, LinearLayoutManager.VERTICAL, false, 300);
        ultimateRecyclerView.setLayoutManager(linearLayoutManager);
        ultimateRecyclerView.setAdapter(simpleRecyclerViewAdapter);
        ultimateRecyclerView.enableLoadmore();
        simpleRecyclerViewAdapter.setCustomLoadMoreView(LayoutInflater.from(getActivity())
                .inflate(R.layout.custom_bottom_progressbar, null));
        // Pull-to-refresh resets offset and reloads the first page of the selected tab. The
        // loaders' first-page path turns the refresh indicator off.
        ultimateRecyclerView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                offset = 0;
                if (currentTv == userStatusPublishTv) {
                    getData(false);
                } else if (currentTv == userStatusPrasieTv) {
                    getLikedMedias(false);
                } else if (currentTv == userStatusFavTv) {
                    getFeedMedias(false);
                }
            }
        });

        // Load-more leaves offset as it is; each loader requests offset + 1 and advances offset
        // only on a non-empty page.
        ultimateRecyclerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, int maxLastVisiblePosition) {
                if (currentTv == userStatusPublishTv) {
                    getData(true);
                } else if (currentTv == userStatusPrasieTv) {
                    getLikedMedias(true);
                } else if (currentTv == userStatusFavTv) {
                    getFeedMedias(true);
                }

            }
        });

        // The media list cannot load until the user arrives, so getUserInfo starts the first page
        // itself when it succeeds.
        getUserInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the header from the cached user without refetching; this does nothing while user
        // is still null.
        updateUI(user);

    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        // Redraws the header when the fragment is shown again after being hidden.
        if (!hidden) {
            updateUI(user);
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * The parameter shadows the field. The profile is treated as the signed-in user's own when
     * user.id matches the "uid" stored in SPUtil. In that case the user is published to
     * Tapplication.cUser, which getLikedMedias and getFeedMedias require. Otherwise the host
     * activity is cast to UserInfoActivity, so for another user's profile the host must be a
     * UserInfoActivity, or a ClassCastException is thrown.
     */
    public void updateUI(User user) {

        if (user != null) {
            if (user.id.equals(SPUtil.getString("uid"))) {
                Tapplication.cUser = user;
                settingImg.setVisibility(View.VISIBLE);
                closeImg.setVisibility(View.GONE);
                profileEditArrowView.setVisibility(View.VISIBLE);
            } else {
                settingImg.setVisibility(View.GONE);
                profileEditArrowView.setVisibility(View.GONE);
                closeImg.setVisibility(View.VISIBLE);
                if ("following".equals(user.relationship)) {
                    // Makes the host activity rebuild its options menu when the shown user's
                    // relationship is "following".
                    getActivity().invalidateOptionsMenu();
                }
                ((UserInfoActivity) getActivity()).user = user;

                // Another user's header takes the fixed dimension user_layout_head_h as its height
                // and the full width.
                profileLayout.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.user_layout_head_h);
                profileLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            userNameTv.setText(user.username);
            if ("f".equals(user.gender)) {
            }
            // An empty or null signature shows a placeholder text instead.
            if (TextUtils.isEmpty(user.signature)) {
                userSloganTv.setText("暂无");
            } else {
                userSloganTv.setText(user.signature);
            }

            // With no avatar the image view keeps whatever it showed before; the URL is passed
            // through CUtil.formatPhotoUrl first.
            if (user.avatar != null) {
                ImageLoadUtil.getCircleAvatarImage(userAvatarImg, 0, CUtil.formatPhotoUrl(user.avatar));
            }
            // The tab labels and follow counts are rewritten on every call, so they follow the
            // latest user object.
            userStatusPublishTv.setText(user.media_count + "  show");
            userStatusPrasieTv.setText("0" + "  赞");
            userStatusFavTv.setText(user.collections_count + "  收藏");

            userFocusTv.setText(user.following_count + "   关注");
            userFansTv.setText(user.followers_count + "   粉丝");
        }
    }

    /**
     * Loads the shown user's published media; while user is null it sends no request. The request
     * asks for page offset, or offset + 1 on load-more. The "medias" field of the response is
     * parsed into Media objects. A load-more appends them, while a first page replaces the list,
     * stops the refresh indicator and scrolls to the top. For example, with offset 2, load-more
     * asks for page 3, and 30 results move offset to 3 and add 30 rows.
     */
    private void getData(final boolean isLoadMore) {
        if (user != null) {
            UserApi api = new UserApi();
            api.getUserMediaList(user.id, limit, isLoadMore ? offset + 1 : offset, new AsyncHandler() {
                @Override
                public void onSuccess(JSONObject response) {
                    super.onSuccess(response);

                    try {
                        List<Media> tempList = JUtil.handleResponseList(response.optString("medias"), Media.class);
                        if (isLoadMore) {
                            // offset is the index of the last page shown; load-more asks for the next
                            if (tempList.size() > 0) {
                                offset++;
                            }
                            medias.addAll(tempList);
                            simpleRecyclerViewAdapter.notifyDataSetChanged();
                        } else {
                            // Empties the list in place, so medias stays the same object that was
                            // given to the adapter.
                            medias.removeAll(medias);
                            medias.addAll(tempList);
                            simpleRecyclerViewAdapter.notifyDataSetChanged();
                            ultimateRecyclerView.setRefreshing(false);
                            linearLayoutManager.scrollToPosition(0);
                        }
                    } catch (Exception e) {
                        // A parse failure still turns off the refresh indicator, and the shown
                        // list is left as it was.
                        ultimateRecyclerView.setRefreshing(false);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(JSONObject response) {
                    // A failed request also turns off the refresh indicator; offset is not
                    // changed.
                    ultimateRecyclerView.setRefreshing(false);
                    super.onFailure(response);
                }
            });
        }
    }

    /**
     * Runs only when someone is signed in and the shown user has loaded. Load-more asks for the
     * page after offset and advances offset by one per non-empty page.
     */
    private void getLikedMedias(final boolean isLoadMore) {
        // Tapplication.cUser is assigned in updateUI when the shown user is the signed-in one.
        // Paging and list handling are the same as in getData.
        if (Tapplication.cUser != null && user != null) {
            UserApi api = new UserApi();
            api.getUserLikedMediaList(user.id, limit, isLoadMore ? offset + 1 : offset, new AsyncHandler() {
                @Override
                public void onSuccess(JSONObject response) {
                    super.onSuccess(response);
                    // Logs the full response at error level under the tag "home".
                    LogUtil.e("home", response.toString());
                    try {
                        List<Media> tempList = JUtil.handleResponseList(response.optString("medias"), Media.class);
                        if (isLoadMore) {
                            if (tempList.size() > 0) {
                                offset++;
                            }
                            medias.addAll(tempList);
                            simpleRecyclerViewAdapter.notifyDataSetChanged();
                        } else {
                            medias.removeAll(medias);
                            medias.addAll(tempList);
                            simpleRecyclerViewAdapter.notifyDataSetChanged();
                            ultimateRecyclerView.setRefreshing(false);
                            linearLayoutManager.scrollToPosition(0);
                        }
                    } catch (Exception e) {
                        ultimateRecyclerView.setRefreshing(false);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(JSONObject response) {
                    LogUtil.e("getMedia", response.toString());
                    ultimateRecyclerView.setRefreshing(false);
                    super.onFailure(response);
                }
            });
        }
    }

    /**
     * Reached from the collections (fav) tab. It needs only Tapplication.cUser, because the
     * request carries no user id and so does not depend on the shown profile. Paging and list
     * handling are the same as in getData.
     */
    private void getFeedMedias(final boolean isLoadMore) {
        if (Tapplication.cUser != null) {
            UserApi api = new UserApi();
            api.getUserFeedMediaList(limit, isLoadMore ? offset + 1 : offset, new AsyncHandler() {
                @Override
                public void onSuccess(JSONObject response) {
                    super.onSuccess(response);
                    LogUtil.e("home", response.toString());
                    try {
                        List<Media> tempList = JUtil.handleResponseList(response.optString("medias"), Media.class);
                        if (isLoadMore) {
                            if (tempList.size() > 0) {
                                offset++;
                            }
                            medias.addAll(tempList);
                            simpleRecyclerViewAdapter.notifyDataSetChanged();
                        } else {
                            medias.removeAll(medias);
                            medias.addAll(tempList);
                            simpleRecyclerViewAdapter.notifyDataSetChanged();
                            ultimateRecyclerView.setRefreshing(false);
                            linearLayoutManager.scrollToPosition(0);
                        }
                    } catch (Exception e) {
                        ultimateRecyclerView.setRefreshing(false);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(JSONObject response) {
                    LogUtil.e("getMedia", response.toString());
                    ultimateRecyclerView.setRefreshing(false);
                    super.onFailure(response);
                }
            });
        }
    }


    /**
     * A loading dialog covers the request and is closed on both success and failure. The whole
     * response is parsed as a User, and the first published page is loaded only after that
     * succeeds. If parsing throws, user stays as it was and no media are requested.
     */
    private void getUserInfo() {
        showLoadingDialog();
        UserApi api = new UserApi();
        api.getUserInfoById(uid, new AsyncHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                closeLoadingDialog();
                try {
                    user = JUtil.handleResponseObject(response.toString(), User.class);
                    updateUI(user);
                    // Starts paging from page 0 for the newly loaded user.
                    offset = 0;
                    getData(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(JSONObject response) {
                super.onFailure(response);
                closeLoadingDialog();
            }
        });
    }

    /**
     * Ignores a null media, a negative position, or a call made before the adapter exists, that is
     * before onViewCreated. Otherwise the adapter removes the item, and offset is not changed.
     */
    public void deleteMedia(Media media, int position) {
        if (media == null || position < 0 || simpleRecyclerViewAdapter == null)
            return;
        simpleRecyclerViewAdapter.remove(media, position);
    }

    /**
     * Records the tapped tab and gives all three tabs the unselected background, colour and
     * weight. It then highlights the tapped one, resets offset and loads that tab's first page, so
     * tapping the current tab again reloads it from page 0.
     */
    private View.OnClickListener selectOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            currentTv = (TextView) view;
            userStatusFavTv.setBackgroundResource(R.drawable.my_choose_line_normal);
            userStatusPrasieTv.setBackgroundResource(R.drawable.my_choose_line_normal);
            userStatusPublishTv.setBackgroundResource(R.drawable.my_choose_line_normal);
            userStatusFavTv.getPaint().setFakeBoldText(false);
            userStatusPrasieTv.getPaint().setFakeBoldText(false);
            userStatusPublishTv.getPaint().setFakeBoldText(false);
            userStatusPrasieTv.setTextColor(Color.parseColor("#7c7d82"));
            userStatusFavTv.setTextColor(Color.parseColor("#7c7d82"));
            userStatusPublishTv.setTextColor(Color.parseColor("#7c7d82"));
            currentTv.setBackgroundResource(R.drawable.my_choose_line_pressed);
            currentTv.setTextColor(Color.parseColor("#ff4655"));
            currentTv.getPaint().setFakeBoldText(true);
            offset = 0;

            if (currentTv == userStatusPublishTv) {
                getData(false);
            } else if (currentTv == userStatusPrasieTv) {
                getLikedMedias(false);
            } else if (currentTv == userStatusFavTv) {
                getFeedMedias(false);
            }
        }
    };

    /**
     * Shared by the follow-count label, which opens FollowActivity, and the close icon, which
     * finishes the host activity.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.user_focus_tv) {
            Intent intent = new Intent();
            intent.setClass(mContext, FollowActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.close_img) {
            getActivity().finish();
        }
    }
}
