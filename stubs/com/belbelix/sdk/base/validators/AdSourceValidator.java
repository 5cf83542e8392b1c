/* Part of the belbelix ad SDK's stand-in: decides whether a pooled ad can be reused. */
package com.belbelix.sdk.base.validators;

import com.belbelix.sdk.base.Ad;

public interface AdSourceValidator<T extends Ad> {
    boolean isValid(Ad ad);
}
