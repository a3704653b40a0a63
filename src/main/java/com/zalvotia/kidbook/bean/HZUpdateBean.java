/*
 * Describes one released version plus an update policy tree. UpdateBean groups three lists of
 * version ranges, recommend, gray and force, each entry a start and end version string. The three
 * range classes have identical fields but are distinct types, so a range cannot be moved between
 * lists without copying. Nothing here compares versions or picks a policy; that must happen in the
 * code that reads these objects.
 */
package com.zalvotia.kidbook.bean;

import java.util.List;

/**
 * Version info (parsed with Gson, so field names are the JSON keys).
 */
public class HZUpdateBean {

    /**
     * A string, so any ordering against other versions has to be done by the reader; this class
     * never parses it.
     */
    private String version;
    private String description;
    /**
     * Returned exactly as stored; no check that it is a reachable location.
     */
    private String path;
    /**
     * Kept as given; this class never computes or compares a digest.
     */
    private String md5Code;
    /**
     * Null when not set, so callers must check it before reaching the policy lists.
     */
    private UpdateBean update;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getMd5Code() {
        return md5Code;
    }

    public void setMd5Code(String md5Code) {
        this.md5Code = md5Code;
    }

    public UpdateBean getUpdate() {
        return update;
    }

    public void setUpdate(UpdateBean update) {
        this.update = update;
    }

    /**
     * Has no logic; it only bundles the three policy groups, and any of them may be null.
     */
    public static class UpdateBean {

        /**
         * Null when unset; its list of ranges may also be null or empty.
         */
        private RecommendBean recommend;
        private GrayBean gray;
        private ForceBean force;

        public RecommendBean getRecommend() {
            return recommend;
        }

        public void setRecommend(RecommendBean recommend) {
            this.recommend = recommend;
        }

        public GrayBean getGray() {
            return gray;
        }

        public void setGray(GrayBean gray) {
            this.gray = gray;
        }

        public ForceBean getForce() {
            return force;
        }

        public void setForce(ForceBean force) {
            this.force = force;
        }

        /**
         * Wraps one list of ranges and nothing else.
         */
        public static class RecommendBean {

            /**
             * May be null; getVersionRanges returns this same list, not a copy, so changes through
             * it show up here.
             */
            private List<VersionRangesBeanXX> versionRanges;

            public List<VersionRangesBeanXX> getVersionRanges() {
                return versionRanges;
            }

            public void setVersionRanges(List<VersionRangesBeanXX> versionRanges) {
                this.versionRanges = versionRanges;
            }

            /**
             * Same two string fields as VersionRangesBeanX and VersionRangesBean but a separate
             * type.
             */
            public static class VersionRangesBeanXX {

                /**
                 * Stored as a string; no check that it is not after endVersion.
                 */
                private String startVersion;
                private String endVersion;

                public String getStartVersion() {
                    return startVersion;
                }

                public void setStartVersion(String startVersion) {
                    this.startVersion = startVersion;
                }

                public String getEndVersion() {
                    return endVersion;
                }

                public void setEndVersion(String endVersion) {
                    this.endVersion = endVersion;
                }
            }
        }

        /**
         * Same shape as RecommendBean, holding its own range type.
         */
        public static class GrayBean {

            /**
             * May be null; the getter hands back this same list.
             */
            private List<VersionRangesBeanX> versionRanges;

            public List<VersionRangesBeanX> getVersionRanges() {
                return versionRanges;
            }

            public void setVersionRanges(List<VersionRangesBeanX> versionRanges) {
                this.versionRanges = versionRanges;
            }

            /**
             * Start and end are strings with no ordering check.
             */
            public static class VersionRangesBeanX {

                private String startVersion;
                private String endVersion;

                public String getStartVersion() {
                    return startVersion;
                }

                public void setStartVersion(String startVersion) {
                    this.startVersion = startVersion;
                }

                public String getEndVersion() {
                    return endVersion;
                }

                public void setEndVersion(String endVersion) {
                    this.endVersion = endVersion;
                }
            }
        }

        /**
         * Same shape as the other two policy groups, with its own range type.
         */
        public static class ForceBean {

            /**
             * May be null; the getter returns this same list rather than a copy.
             */
            private List<VersionRangesBean> versionRanges;

            public List<VersionRangesBean> getVersionRanges() {
                return versionRanges;
            }

            public void setVersionRanges(List<VersionRangesBean> versionRanges) {
                this.versionRanges = versionRanges;
            }

            /**
             * Start and end are strings; nothing here checks that start is not after end.
             */
            public static class VersionRangesBean {

                private String startVersion;
                private String endVersion;

                public String getStartVersion() {
                    return startVersion;
                }

                public void setStartVersion(String startVersion) {
                    this.startVersion = startVersion;
                }

                public String getEndVersion() {
                    return endVersion;
                }

                public void setEndVersion(String endVersion) {
                    this.endVersion = endVersion;
                }
            }
        }
    }
}
