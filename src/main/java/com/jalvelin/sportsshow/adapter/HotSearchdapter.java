package com.jalvelin.sportsshow.adapter;

import com.jalvelin.sportsshow.bean.Topic;

import java.util.List;

/**
 * The hot-topic grid under the search history: the same cells as the topic grid.
 */
public class HotSearchdapter extends TopicTypedapter {

    public HotSearchdapter(List<Topic> list) {
        super(list);
    }
}
