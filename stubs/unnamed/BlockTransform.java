package unnamed;

/** One step of a bitsliced block cipher over a shared {@link CipherState}. */
interface BlockTransform {
    void transform(byte[] in, byte[] out);
}
