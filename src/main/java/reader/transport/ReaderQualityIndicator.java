/*
 * Holds an immutable snapshot of one command and response exchange with the reader. The values are
 * copied from a Builder that QualityIndicatorTracker fills when the command is sent and closes
 * when the reply or a fatal error arrives. ReaderTransport and ResendTask raise its counters in
 * between. Ids are hex strings; counts and lengths are plain ints.
 */
package reader.transport;

import com.fenvevo.base.common.util.TimeUtils;

import java.util.Date;

public final class ReaderQualityIndicator {
    public final String timeStamp;
    public final long durationMs;
    /**
     * Reply length minus four bytes (its first and last three); stays 0 for a fatal error, which
     * finishes with no data.
     */
    public final int rspLength;
    /**
     * Command frame length minus four, set by startIndicator.
     */
    public final int cmdLength;
    public final int ackRecv;
    public final int errorRecv;
    public final int nackRecv;
    public final int resend;
    public final int nackSent;
    public final int ackTimeouts;
    public final int recvTimeouts;
    public final int errorCode;
    public final String moduleId;
    public final String commandId;
    public final String seqNo;
    /**
     * rndServer is set only for protected commands, and rndPed only when a protected reply is
     * longer than four bytes; otherwise they are null.
     */
    public final String rndServer;
    public final String rndPed;

    public ReaderQualityIndicator(Builder builder) {
        // Formats the builder's start time as a GMT date and time string.
        this.timeStamp = TimeUtils.getGMTDateAndTime(builder.startTime);
        this.durationMs = builder.durationMs;
        this.rspLength = builder.rspLength;
        this.cmdLength = builder.cmdLength;
        this.ackRecv = builder.ackRecv;
        this.errorRecv = builder.errorRecv;
        this.nackRecv = builder.nackRecv;
        this.resend = builder.resend;
        this.nackSent = builder.nackSent;
        this.ackTimeouts = builder.ackTimeouts;
        this.recvTimeouts = builder.recvTimeouts;
        this.errorCode = builder.errorCode;
        this.moduleId = builder.moduleId;
        this.commandId = builder.commandId;
        this.seqNo = builder.sequenceNumber;
        this.rndServer = builder.randomServerNumber;
        this.rndPed = builder.randomPedNumber;
    }

    @Override
    public final String toString() {
        return "ReaderQualityIndicator{" +
                "timeStamp='" + timeStamp + '\'' +
                ", durationMs=" + durationMs +
                ", rspLength=" + rspLength +
                ", cmdLength=" + cmdLength +
                ", ackRecv=" + ackRecv +
                ", errorRecv=" + errorRecv +
                ", nackRecv=" + nackRecv +
                ", resend=" + resend +
                ", nackSent=" + nackSent +
                ", ackTimeouts=" + ackTimeouts +
                ", recvTimeouts=" + recvTimeouts +
                ", errorCode=" + errorCode +
                ", moduleId='" + moduleId + '\'' +
                ", commandId='" + commandId + '\'' +
                ", seqNo='" + seqNo + '\'' +
                ", rndSrv='" + rndServer + '\'' +
                ", rndPed='" + rndPed + '\'' +
                '}';
    }

    public static final class Builder {
        public Date startTime;
        public long durationMs;
        public int rspLength;
        public int cmdLength;
        public int ackRecv;
        public int errorRecv;
        public int nackRecv;
        public int resend;
        public int nackSent;
        public int ackTimeouts;
        public int recvTimeouts;
        public int errorCode;
        public String moduleId;
        public String commandId;
        public String sequenceNumber;
        public String randomServerNumber;
        public String randomPedNumber;

        public Builder() {
            // startIndicator replaces this with the moment the command is sent.
            startTime = new Date();
        }
    }
}
