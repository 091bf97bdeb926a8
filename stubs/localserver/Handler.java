// Stand-in for the app's server (see README).
package localserver;

/** One endpoint: computes a reply from the call and what the store holds. */
public interface Handler {
	Reply handle(Call call) throws Exception;
}
