/*
 * Shows the message tab: four rows leading to system messages and to mention, comment and like
 * notifications. The views are wired in onViewCreated, and onClick routes each row only after a
 * login check.
 */
package com.jalvelin.sportsshow.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvelin.sportsshow.R;
import com.jalvelin.sportsshow.business.auth.LoginActivity;
import com.jalvelin.sportsshow.business.msg.NotificationActivity;
import com.jalvelin.sportsshow.business.msg.SystemMsgActivity;
import com.jalvelin.sportsshow.util.CUtil;

/**
 * 消息Fragment
 */
public class MsgFragment extends Fragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Passing the container with false uses its layout parameters without attaching the view;
		// the fragment manager adds it to the container.
		return inflater.inflate(R.layout.fragment_msg, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		view.findViewById(R.id.message_system_layout).setOnClickListener(this);
		view.findViewById(R.id.message_at_layout).setOnClickListener(this);
		view.findViewById(R.id.message_comment_layout).setOnClickListener(this);
		view.findViewById(R.id.message_prasie_layout).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// While no user is logged in, every row opens the login screen instead of its own page, so
		// the rows below are reached only after a successful login.
		if (!CUtil.isLogin()) {
			LoginActivity.startLogin(getActivity());
		} else {
			switch (v.getId()) {
			case R.id.message_system_layout:
				startActivity(new Intent(getActivity(), SystemMsgActivity.class));
				break;
			case R.id.message_at_layout:
				// The three notification rows all open NotificationActivity and differ only in the
				// "type" extra: MENTION, COMMENT or LIKE.
				Intent atActivity = new Intent(getActivity(), NotificationActivity.class);
				atActivity.putExtra("type", NotificationActivity.MSGTYPE.MENTION);
				startActivity(atActivity);
				break;
			case R.id.message_comment_layout:
				Intent commentActivity = new Intent(getActivity(), NotificationActivity.class);
				commentActivity.putExtra("type", NotificationActivity.MSGTYPE.COMMENT);
				startActivity(commentActivity);
				break;
			case R.id.message_prasie_layout:
				Intent priaseActivity = new Intent(getActivity(), NotificationActivity.class);
				priaseActivity.putExtra("type", NotificationActivity.MSGTYPE.LIKE);
				startActivity(priaseActivity);
				break;
			default:
				break;
			}
		}

	}

}
