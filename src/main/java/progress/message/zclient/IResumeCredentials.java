package progress.message.zclient;

/**
 * What a client presents to resume a fault-tolerant connection.
 */

public interface IResumeCredentials
{
    public long getResumeSocketId();

    public long getClientResumeSeqNr();
}
