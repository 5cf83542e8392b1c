package unnamed;

/** The base of an ad source; it holds nothing. */
abstract class BaseAdSource {
}
