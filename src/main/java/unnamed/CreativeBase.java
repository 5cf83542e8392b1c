/*
 * Common identity fields for creatives (creative id, sequence, ad id), with a self-typed builder.
 * The subclass builders set these while parsing. build() passes the stored values to the subclass
 * newCreative hook, which may return null to reject an incomplete creative.
 */
package unnamed;

abstract class CreativeBase {
    final String creativeId;
    final Integer sequence;
    final String adId;

    protected CreativeBase(String creativeId, Integer sequence, String adId) {
        this.creativeId = creativeId;
        this.sequence = sequence;
        this.adId = adId;
    }

    /**
     * T is the concrete builder that asBuilder() returns, so chained setters keep the subclass
     * type; R is the creative it builds.
     */
    abstract static class CreativeBaseBuilder<T extends CreativeBaseBuilder<T, R>, R extends CreativeBase> {
        private String creativeId;
        private Integer sequence;
        private String adId;

        CreativeBaseBuilder() {
        }

        /**
         * Copies the identity fields from a built creative so it can be rebuilt unchanged.
         */
        CreativeBaseBuilder(CreativeBase base) {
            this.creativeId = base.creativeId;
            this.sequence = base.sequence;
            this.adId = base.adId;
        }

        public T setSequence(Integer sequence) {
            this.sequence = sequence;
            return asBuilder();
        }

        public T setCreativeId(String creativeId) {
            this.creativeId = creativeId;
            return asBuilder();
        }

        abstract T asBuilder();

        public T setAdId(String adId) {
            this.adId = adId;
            return asBuilder();
        }

        protected abstract R newCreative(String creativeId, Integer sequence, String adId);

        /**
         * Whatever newCreative returns, including null, is passed straight to the caller.
         */
        R build() {
            return newCreative(this.creativeId, this.sequence, this.adId);
        }
    }
}
