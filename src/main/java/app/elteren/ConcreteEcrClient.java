/*
 * Client that exchanges length-prefixed text messages with a remote host over plain TCP or TLS,
 * optionally tunnelled through an HTTP proxy, and turns the replies into TecsResponse objects. The
 * constructor checks terminalId and ecrId and logs the settings with ecrId masked. status() and
 * diagnosis() each build a TecsRequest and pass it to sendMessage. sendMessage opens a fresh
 * socket per call, writes the request, and reads with readResponse, which uses isComplete to tell
 * when whole messages have arrived. It keeps reading until the last message split out by
 * parseResponse carries one of four terminating types, then closes the socket.
 */
package app.elteren;

import at.hobex.pos.ecr.ECRCommunicationException;
import at.hobex.pos.ecr.ECRException;

import app.ecr.AbstractEcrClient;
import app.ecr.Receipt;
import app.ecr.TransactionType;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;


public final class ConcreteEcrClient extends AbstractEcrClient
{
	/**
	 * Reads terminalId and ecrId after the base constructor has run; every validation failure is
	 * logged and thrown as IllegalArgumentException.
	 */
	public ConcreteEcrClient(final String tid, final String password, final String host, final int port, final int timeout, final boolean useSsl, final String currency,
			final String language)
	{
		super(tid, password, host, port, timeout, useSsl, currency, language);
		final long tidLong;
		try
		{
			// Any parse failure, whether non-digits, empty or too long for a long, is rethrown as
			// IllegalArgumentException.
			tidLong = Long.parseLong(this.terminalId);
		} catch (final Exception ex2)
		{
			this.logger.error("TID must be a number!");
			throw new IllegalArgumentException("TID must be a number!");
		}
		// Accepted values are the literal "00000000" or a number in 3510000–3699999 or
		// 88090000–99099999; for example 3600000 passes, while 5000000 falls in neither range and
		// is rejected.
		if (!this.terminalId.equals("00000000") && ((tidLong < 3510000) || (tidLong > 3699999)) && ((tidLong < 88090000) || (tidLong > 99099999)))
		{
			this.logger.error("TID must be 7 or 8 digit and matching the Northpay requirements, please check!");
			throw new IllegalArgumentException("TID must be 7 or 8 digit and matching the Northpay requirements, please check!");
		}
		// ecrId may be empty or exactly 8 characters; null or any other length is rejected, so a
		// 6-character value fails.
		if ((this.ecrId == null) || ((this.ecrId.length() > 0) && ((this.ecrId.length() != 8))))
		{
			this.logger.error("Password must not be \'null\' and exactly 8 characters long!");
			throw new IllegalArgumentException("Password must not be \'null\' and exactly 8 characters long!");
		}
		// An empty ecrId logs as empty; an 8-character one logs as eight asterisks.
		String _password = this.ecrId;
		if (this.ecrId == null || _password.equals(""))
		{
			_password = "";
		} else
		{
			// mask every character so the password never reaches the log
			final StringBuilder mask = new StringBuilder(_password.length());
			for (int i = 0; i < _password.length(); i++)
			{
				mask.append('*');
			}
			_password = mask.toString();
		}
		this.logger.info("Initializing TecsClient V" + "1.6.8");
		this.logger.info(
				"TID: " + this.terminalId + ", Password: " + _password + ", Host: " + this.host + ", Port: " + this.port + ", Timeout: " + this.timeout + ", SSL: "
						+ this.useSsl + ", Language: " + this.language);
	}

	/**
	 * Returns an array of single tecs response messages from tecs message container.
	 *
	 * @param container
	 * 		with one or more tecs txns
	 * @return Array of individual Responses
	 */
	public static String[] parseResponse(String container)
	{
		final List<String> successfullResp = new ArrayList<>();
		int msgLength = 0;
		try
		{
			// Each prefix counts its own 4 digits, so "0006AB0004" yields "0006AB" and then
			// "0004"; an empty container yields an empty array.
			while (container.length() > 0)
			{
				// every response starts with its length in the first 4 bytes
				msgLength = Integer.parseInt(container.substring(0, 4));
				successfullResp.add(container.substring(0, msgLength));
				container = container.substring(msgLength);
			}
		} catch (final Exception e)
		{
			// A non-numeric prefix or a length running past the remaining text ends up here, and
			// the message shows the still-unparsed remainder.
			throw new IllegalArgumentException("Can't parse tecs response: " + container);
		}
		return successfullResp.toArray(new String[successfullResp.size()]);
	}

	/**
	 * Sends a request with message type 18 whose stan is the terminal id as a number and whose
	 * terminalId field carries ecrId, then tags the reply as DIAGNOSIS.
	 */
	public TecsResponse diagnosis() throws ECRCommunicationException, ECRException
	{
		final String language = this.language;
		this.logger.info("Entering diagnosis()");
		final Receipt receipts = new Receipt();
		try
		{
			// -------------------------------------------------------------------------------------------------
			final TecsRequest request = new TecsRequest();
			request.messageType = 18;
			try
			{
				// A non-numeric terminal id fails here and surfaces as ECRException through the
				// outer catch.
				request.stan = Long.valueOf(this.terminalId);
			} catch (final Exception ex2)
			{
				this.logger.error("Mandatory property tid is empty!");
				throw new Exception("Mandatory property tid is empty!");
			}
			request.terminalId = this.ecrId;
			request.currency = this.currency;
			request.language = language;
			final TecsResponse response2 = this.sendMessage(request);
			response2.type = TransactionType.DIAGNOSIS;
			response2.language = language;
			if (response2.success)
			{
				this.logger.debug("diagnosis successfully completed with TransactionID " + response2.transactionId + ".");
			} else
			{
				this.logger.debug("diagnosis not successful.");
			}
			// -------------------------------------------------------------------------------------------------
			this.logger.info("Leaving diagnosis batch with OK " + response2.success);
			return response2;
		} catch (final ECRCommunicationException e)
		{
			// Communication failures pass through unchanged; everything else, including a
			// ConnectException from sendMessage, is wrapped in ECRException.
			throw e;
		} catch (final Exception e2)
		{
			throw new ECRException(e2);
		}
	}

	/**
	 * ************* HTTP tunnel network handling method ********************
	 */
	public void openTunnel(final Socket s, final String host, final int port) throws IOException
	{

		// Writes an HTTP CONNECT naming the client's own host and port fields onto the
		// already-connected proxy socket, then requires a 200 status before sendMessage layers TLS
		// on top.
		final OutputStream out = s.getOutputStream();

		final String reqString =
				"CONNECT " + this.host + ":" + this.port + " HTTP/1.0" + "\nUser-Agent: " + System.getProperty("http.agent") + "\r\n\r\n";
		byte[] reqStringBytes;
		try
		{
			// If the JVM does not know the charset name "ASCII7", the platform default charset is
			// used instead; the same fallback decodes the status line below.
			reqStringBytes = reqString.getBytes("ASCII7");
		} catch (final UnsupportedEncodingException ignored)
		{
			reqStringBytes = reqString.getBytes();
		}
		out.write(reqStringBytes);
		out.flush();

		// only the first line of the proxy reply (its status line) is kept
		final byte[] reply = new byte[200];
		int replyLen = 0;
		int newlinesSeen = 0;
		boolean headerDone = false;
		final InputStream in = s.getInputStream();
		// Reading stops at two line feeds in a row, with carriage returns skipped, which is the
		// blank line ending the proxy headers; for "HTTP/1.1 200 OK\r\n\r\n" the kept status line
		// is "HTTP/1.1 200 OK", capped at 200 bytes.
		while (newlinesSeen < 2)
		{
			final int c = in.read();
			if (c < 0)
				throw new IOException("Unexpected EOF from proxy");
			if (c == '\n')
			{
				headerDone = true;
				++newlinesSeen;
			} else if (c != '\r')
			{
				if (!headerDone && replyLen < reply.length)
				{
					reply[replyLen++] = (byte) c;
				}
				newlinesSeen = 0;
			}
		}
		String statusLine;
		try
		{
			statusLine = new String(reply, 0, replyLen, "ASCII7");
		} catch (final UnsupportedEncodingException ignored)
		{
			statusLine = new String(reply, 0, replyLen);
		}
		// Only status 200 under HTTP/1.0 or HTTP/1.1 is accepted; any other status line throws
		// IOException, which sendMessage maps to ECRCommunicationException.
		if (!statusLine.startsWith("HTTP/1.0 200") && !statusLine.startsWith("HTTP/1.1 200"))
		{
			throw new IOException("Unable to tunnel through " + host + ":" + port + ".  Proxy returns \"" + statusLine + "\"");
		}
	}

	public String readResponse(final InputStream in, final int length) throws IOException
	{
		final byte[] tr = new byte[length];
		// Reads until the data holds whole length-prefixed messages, EOF, or the buffer is full;
		// the rest of the array stays zero. NUL bytes inside the data are removed as well.
		int total = 0;
		while (total < length)
		{
			// One read may return only part of a message, so isComplete is checked after each
			// chunk instead of trusting a single read.
			final int n = in.read(tr, total, length - total);
			if (n < 0)
			{
				break;
			}
			total += n;
			if (isComplete(tr, total))
			{
				break;
			}
		}
		// The whole array is decoded, not just total bytes, which is why the zero tail has to be
		// stripped next.
		final String currentMessage = new String(tr, "UTF-8");
		// The buffer is padded with NUL characters, and we don't want
		// those.
		String response = currentMessage;
		response = response.replace("\0", "");
		this.logger.info("[RECV <<] " + response);
		return response;
	}

	/**
	 * Walks the 4-digit length prefixes from the start: "0006AB0004" with len 10 steps 0→6→10 and
	 * returns true, while len 8 stops at 6 with only two bytes left and returns false, so reading
	 * continues.
	 */
	private static boolean isComplete(final byte[] buf, final int len)
	{
		int pos = 0;
		while (pos + 4 <= len)
		{
			int msgLength = 0;
			for (int i = pos; i < pos + 4; i++)
			{
				// A non-digit byte means the data is not length-framed, and bytes are signed, so
				// non-ASCII ones also land here; returning true stops the read loop instead of
				// waiting.
				if (buf[i] < '0' || buf[i] > '9')
				{
					return true;
				}
				msgLength = msgLength * 10 + (buf[i] - '0');
			}
			// A length below 4 cannot cover its own prefix, so framing is given up and reading
			// ends.
			if (msgLength < 4)
			{
				return true;
			}
			pos += msgLength;
		}
		// A declared length running past len leaves pos beyond len, which gives false until more
		// bytes arrive.
		return pos == len;
	}

	/**
	 * Opens a new connection per call, writes the built message once, and returns the last parsed
	 * response, or null if the socket reports it is not connected.
	 */
	public TecsResponse sendMessage(final TecsRequest _message) throws ECRCommunicationException, ConnectException
	{
		final TecsRequest message = _message;

		final int timeout = this.timeout;
		this.logger.info("Generate TECS-ECR Message");
		final String msg = message.buildMessage();
		TecsResponse response = null;
		Socket socket = null;
		this.logger.info("Sending Message to host");
		try
		{
			Socket sslSocket = null;
			try
			{
				// Connect the socket to the host and port, or proxy if set.
				if (this.useSsl)
				{
					// connect with ssl
					this.logger.info("Open SSL connection to " + this.host + ":" + this.port);

					final SSLSocketFactory factory = this.sslSocketFactory;
					// Proxy settings come from the https.proxyHost and https.proxyPort system
					// properties, both must be set, and they are used only on the TLS path.
					final String proxyHost = System.getProperty("https.proxyHost");
					final String proxyPort = System.getProperty("https.proxyPort");

					if ((proxyHost == null) || (proxyPort == null))
					{
						sslSocket = (SSLSocket) factory.createSocket(this.host, this.port);
					} else
					{
						this.logger.info("Using Proxy: " + proxyHost + ":" + proxyPort);
						socket = new Socket(proxyHost, Integer.parseInt(proxyPort));
						openTunnel(socket, this.host, this.port);
						// TLS is layered over the tunnelled proxy socket; autoClose true means
						// closing the TLS socket also closes the proxy socket.
						sslSocket = (SSLSocket) factory.createSocket(socket, this.host, this.port, true);
					}
					final SSLParameters sslParams = ((SSLSocket) sslSocket).getSSLParameters();
					// HTTPS endpoint identification makes the TLS handshake check the server
					// certificate against this.host.
					sslParams.setEndpointIdentificationAlgorithm("HTTPS");
					((SSLSocket) sslSocket).setSSLParameters(sslParams);
					socket = sslSocket;
				} else
				{
					// no ssl
					this.logger.info("Open Connection to " + this.host + ":" + this.port);
					socket = new Socket(this.host, this.port);
				}
				if (socket.isConnected())
				{
					this.logger.info("Host connected.");
					// Timeout before throwing an exception
					socket.setSoTimeout(timeout);
					this.logger.info("[SEND >>] " + msg);
					final InputStream response_in = socket.getInputStream();
					final OutputStream send_out = socket.getOutputStream();
					// getBytes() uses the platform default charset, while replies are decoded as
					// UTF-8 in readResponse.
					send_out.write(msg.getBytes());
					send_out.flush();
					String receive = "";
					// Reads repeat until the last parsed message has type 0002, 9043, 2667 or
					// 0033, or a read comes back blank; a blank first read ends the loop before
					// response is inspected, leaving it null.
					do
					{
						// need to check if there might be an infinite loop
						receive = this.readResponse(response_in, socket.getReceiveBufferSize());
						this.logger.info("Parsing Response and convert to TecsResponse");
						final String[] responses = parseResponse(receive);
						// if recieved response contains multiple responses, get last one
						for (final String resp : responses)
						{
							response = message.parseResponse(resp);
						}
					} while ((receive != null) && !receive.trim().isEmpty() && !(response.messageType.equals("0002") || response.messageType.equals("9043")
							|| response.messageType.equals("2667") || response.messageType.equals("0033")));
					this.logger.info("Closing in and out stream.");
					send_out.close();
					response_in.close();
				}
			} catch (final ConnectException e)
			{
				// ConnectException must be caught before SocketException, its superclass, and it
				// is rethrown as is, so callers see it unwrapped.
				this.logger.info("Can't connect to host.");
				throw e;
			} catch (final SocketTimeoutException e)
			{
				// SocketTimeoutException is not a SocketException, so it needs its own branch.
				this.logger.warn("Timeout is set to " + timeout + ". Probably too low! Need cleanup of transactions.");
				throw new ECRCommunicationException(e);
			} catch (final SocketException e)
			{
				this.logger.warn("Socket Exception. Need transaction cleanup. " + e.getMessage());
				e.printStackTrace();
				throw new ECRCommunicationException(e);
			} catch (final IOException e)
			{
				// Any other I/O failure, including a refused proxy tunnel from openTunnel, becomes
				// ECRCommunicationException.
				this.logger.warn("Connection lost. Need cleanup of transactions.");
				e.printStackTrace();
				throw new ECRCommunicationException(e);
			}
		} finally
		{
			try
			{
				this.logger.info("Closing client socket.");
				// socket is null if creating it failed; the resulting NullPointerException is
				// caught below, so the original exception still propagates.
				socket.close();
			} catch (final Throwable t)
			{
				t.printStackTrace();
			}
		}
		return response;
	}

	/**
	 * Same flow as diagnosis but with message type 11, tagging the reply as STATUS.
	 */
	public TecsResponse status() throws ECRCommunicationException, ECRException
	{
		final String language = this.language;
		this.logger.info("Entering status()");
		final Receipt receipts = new Receipt();
		try
		{
			// -------------------------------------------------------------------------------------------------
			final TecsRequest request = new TecsRequest();
			request.messageType = 11;
			try
			{
				request.stan = Long.valueOf(this.terminalId);
			} catch (final Exception ex2)
			{
				this.logger.error("Mandatory property tid is empty!");
				throw new Exception("Mandatory property tid is empty!");
			}
			request.terminalId = this.ecrId;
			request.currency = this.currency;
			request.language = language;
			final TecsResponse response2 = this.sendMessage(request);
			response2.type = TransactionType.STATUS;
			response2.language = language;
			if (response2.success)
			{
				this.logger.debug("Status successfully completed with TransactionID " + response2.transactionId + ".");
			} else
			{
				this.logger.debug("Status not successful.");
			}
			// -------------------------------------------------------------------------------------------------
			this.logger.info("Leaving status with OK " + response2.success);
			return response2;
		} catch (final ECRCommunicationException e)
		{
			// ECRCommunicationException propagates unchanged; other failures, including
			// ConnectException, are wrapped in ECRException.
			throw e;
		} catch (final Exception e2)
		{
			throw new ECRException(e2);
		}
	}
}
