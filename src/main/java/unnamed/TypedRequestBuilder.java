/*
 * Final builder that binds the base builder's self type to itself and adds no members.
 */
package unnamed;

public final class TypedRequestBuilder<TranscodeType> extends BaseRequestBuilder<TypedRequestBuilder<TranscodeType>,
        TranscodeType> {

}
