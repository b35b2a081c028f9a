// Stand-in for the Hobex ECR SDK's at.hobex.pos.ecr.ECRCommunicationException (the SDK is not served by any registry).
package at.hobex.pos.ecr;

public class ECRCommunicationException extends RuntimeException {
	public ECRCommunicationException(Throwable cause) {
		super(cause);
	}
}
