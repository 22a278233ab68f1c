/*
 * Builds a block encryptor from a key and IV. The constructor expands the key once into a schedule
 * and a round count, and each processBlock call encrypts the inherited workspace in place with
 * them.
 */
package ZenreZa;

//-----------------------------------------------------------------------
class BlockCipherEngine extends BlockCipherBase
{
    private int [] keySchedule = new int[64];
    private int rounds = 10;

    BlockCipherEngine(byte [] key, byte [] iv, int modeID, int blockSize)
    {
        super(iv, 16, 16, modeID, blockSize);
        // The round count returned by expandKey replaces the default of 10; the second 64-entry
        // array is scratch that is not kept.
        this.rounds = CipherCore.expandKey(
                key,
                this.keySchedule,
                new int[64]);
        this.encrypting = true;
        this.ready = true;
    }

    @Override
    protected void processBlock() throws Exception
    {
        CipherCore.encryptBlock(this.workspace, this.keySchedule, this.rounds);
    }

} // class
