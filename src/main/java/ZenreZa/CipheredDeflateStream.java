/*
 * Compresses written bytes, optionally XORs the compressed output with a keystream, and passes the
 * result to a sink. write feeds input to the compressor in slices and drains its output through
 * one shared 4096-byte buffer. close and finish each flush the remaining compressed output and
 * then close the sink. When cipher is null, the compressed bytes reach the sink unchanged.
 */
package ZenreZa;

import java.io.IOException;

class CipheredDeflateStream
{
    protected StreamCipher cipher = null;
    private byte [] buffer = null;
    protected Compressor deflater = null;
    protected OutputSink sink = null;
    
    // ctor
    public CipheredDeflateStream(OutputSink sink, Compressor deflater)
    {
        this.sink = sink;
        this.buffer = new byte[4096];
        this.deflater = deflater;
    }

    public CipheredDeflateStream(OutputSink sink)
    {
        this(sink, new DefaultCompressor());
    }
    
    // utility method
    private int pumpOutput() throws IOException
    {
        int count = this.deflater.deflate(this.buffer, 0, this.buffer.length);
        applyCipherAndWrite(this.buffer, count);
        return count;
    }
    
    public void applyCipherAndWrite(byte [] buffer, int count) throws IOException
    {
        if (this.cipher != null)
        {
            for (int i = 0; i < count; i++)
            {
                // The byte is encrypted in place, and the cipher is fed the compressed byte before
                // it is overwritten. Because of this, the order of these three lines matters.
                byte sum = (byte)(buffer[i] ^ this.cipher.keystreamByte());                
                this.cipher.feedback(buffer[i]);
                buffer[i] = sum;
            }
        }
        // A drain that produced nothing writes nothing to the sink.
        if (count > 0)
            this.sink.write(buffer, 0, count);
    }

    // write
    public void write(byte [] buffer, int offset, int count) throws IOException
    {
        // Input is handed over in slices of at most 1000 bytes; for example, 2500 bytes go in as
        // 1000, 1000 and 500.
        int chunkSize = 1000;
        int ready, remaining = count;
        while (remaining > 0)
        {
            ready = chunkSize;
            if (remaining < chunkSize)
                ready = remaining;

            // feed data to deflater
            this.deflater.setInput(buffer, offset, ready);
            // Drains output until the compressor asks for more input. An empty drain is accepted
            // only if the compressor now needs input; otherwise it throws.
            while ( ! this.deflater.needsInput())
            {
                if (pumpOutput() <= 0)
                {
                    if (this.deflater.needsInput())
                        break;
                    throw new IOException("Failed to deflate input.");
                }
            }
            
            offset += ready;
            remaining -= ready;
        }        
    }
    
    // close
    public void close() throws IOException
    {
        // flush remaining data
        this.deflater.finish();
        while ( ! this.deflater.isDone())
            pumpOutput();
            
        // close sink
        this.sink.close();
    }
    
    // finish
    public void finish() throws IOException
    {
        // flush remaining data
        this.deflater.requestFinish();
        // An empty drain before the compressor reports finished means output cannot progress, so
        // it fails with code 199 rather than looping forever.
        while ( ! this.deflater.isFinished())
        {
            if (pumpOutput() <= 0)
            {
                if (this.deflater.isFinished())
                    break;
                throw new SnppException(199, "Unable to deflate all input.");
            }
                
        }      
        // Anything the compressor still holds after finishing goes out through the same cipher and
        // sink path.
        int count = this.deflater.flush(this.buffer, 0, this.buffer.length);
        applyCipherAndWrite(this.buffer, count);

        // close sink
        this.sink.close();
    }
}
