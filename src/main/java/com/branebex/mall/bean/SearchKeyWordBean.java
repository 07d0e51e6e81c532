package com.branebex.mall.bean;

import java.util.List;

/**
 * Words suggested for what the user is typing.
 */
public class SearchKeyWordBean {
    private SearchKeyWordDataBean data;

    public SearchKeyWordDataBean getData() {
        return data;
    }

    public static class SearchKeyWordDataBean {
        private List<String> words;

        public List<String> getWords() {
            return words;
        }
    }
}
