// Stand-in for the Hobex ECR SDK's at.hobex.pos.ecr.ECRException (the SDK is not served by any registry).
package at.hobex.pos.ecr;

public class ECRException extends RuntimeException {
	public ECRException(String message) {
		super(message);
	}

	public ECRException(Throwable cause) {
		super(cause);
	}
}
