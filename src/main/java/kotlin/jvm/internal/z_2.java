/*
 * Turns a lambda's type into text via its first generic interface, trimming the
 * kotlin.jvm.functions. prefix. The other methods return their argument as is or wrap a Class.
 */
package kotlin.jvm.internal;

public class z_2 {
	
	public String h(e_2 lambda) {
		// A class with no interfaces yields an empty array, so indexing it throws
		// ArrayIndexOutOfBoundsException.
		String lambdaStr = lambda.getClass().getGenericInterfaces()[0].toString();
		// drop the "kotlin.jvm.functions." prefix (21 characters)
		return (lambdaStr.startsWith("kotlin.jvm.functions.")) ? lambdaStr.substring(21) : lambdaStr;
	}
	
	public String i(j_2 lambda) {
		return h(lambda);
	}
	
	public nb.g_2 a(f_2 obj) {
		return obj;
	}
	
	public nb.d b(Class klass) {
		return new d(klass);
	}
	
	public nb.f_2 c(Class jClass, String moduleName) {
		return new n_2(jClass, moduleName);
	}
	
	public nb.i_2 d(k_2 property) {
		return property;
	}
	
	public nb.l e(o_2 property) {
		return property;
	}
	
	public nb.m_2 f(q_2 property) {
		return property;
	}
	
	public nb.n_2 g(s_2 property) {
		return property;
	}
}
