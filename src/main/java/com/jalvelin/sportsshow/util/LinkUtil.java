package com.jalvelin.sportsshow.util;

import android.content.Context;
import android.graphics.Color;

import com.klinker.android.link_builder.Link;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class LinkUtil {
	public static List<Link> getLinks(Context mContext)
	{
		List<Link> links = new ArrayList<Link>();
		
		// setting the link for mentions, which looks for any mentions (@\w{1,15}), colors them cyan and shows a toast when one is clicked
		Link mentions = new Link(Pattern.compile("@\\w{1,15}"));
		// A mention is @ plus 1 to 15 word characters, so longer handles match only their first 15
		// characters.
		mentions.setTextColor(Color.parseColor("#00BCD4"));
		mentions.setHighlightAlpha(.4f);
		mentions.setOnClickListener(new Link.OnClickListener() {
		    @Override
		    public void onClick(String clickedText) {
		        ToastUtil.showToast(clickedText);
		    }
		});
		
		// setting the link for topics (#...#), colors them cyan and shows a toast when one is clicked
		Link hashtags = new Link(Pattern.compile("#([^\\#|.]+)#"));
		hashtags.setTextColor(Color.parseColor("#00BCD4"));
		hashtags.setHighlightAlpha(.4f);
		hashtags.setOnClickListener(new Link.OnClickListener() {
		    @Override
		    public void onClick(String clickedText) {
		        ToastUtil.showToast(clickedText);
		        // clickedText will be the hashtag here with the # sign
		    }
		});
		
		// Both links are built fresh on every call.
		links.add(hashtags);
		links.add(mentions);
		
		return links;
	}
}
