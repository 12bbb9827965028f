/* Stand-in for the Tencent IM SDK (old v2 API, package com.tencent): an IM service that cannot be had here. */
package com.tencent;

public class TIMGroupSettings {
    private Options groupInfoOptions;
    private Options memberInfoOptions;

    public class Options {
        private java.util.List<String> customTags;
        private long flags;

        public void setCustomTags(java.util.List<String> customTags) {
            this.customTags = customTags;
        }

        public void setFlags(long flags) {
            this.flags = flags;
        }
    }

    public void setGroupInfoOptions(Options options) {
        groupInfoOptions = options;
    }

    public void setMemberInfoOptions(Options options) {
        memberInfoOptions = options;
    }
}
