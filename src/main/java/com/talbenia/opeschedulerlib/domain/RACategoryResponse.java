package com.talbenia.opeschedulerlib.domain;

import java.util.List;

/**
 * The attraction categories. Each category has three icons: unselected bar button, selected bar
 * button and the small row icon.
 */
public class RACategoryResponse extends ApiResponse {

    private List<Ra_category_list> ra_category_list;

    public List<Ra_category_list> getRa_category_list() {
        return ra_category_list;
    }

    public static class Ra_category_list {
        private String category_id;
        private String name;
        private List<IconBean> icon;

        public String getCategory_id() {
            return category_id;
        }

        public String getName() {
            return name;
        }

        public List<IconBean> getIcon() {
            return icon;
        }

        public static class IconBean {
            private String icon;

            public String getIcon() {
                return icon;
            }
        }
    }
}
