/*
 * A read-only view of a Java class's members by name: name sets for functions, properties and
 * nested classes, plus a lookup for each. EmptyMemberScope answers every query with an empty set,
 * an empty list or null, and EMPTY is a shared instance.
 */
package resolve.java

import names.Name
import structure.JavaField
import structure.JavaMethod
import structure.JavaNestedClass

interface MemberScope {
	fun functionNames(): Set<Name>
	fun propertyNames(): Set<Name>
	fun classNames(): Set<Name>

	fun getFunctions(name: Name): Collection<JavaMethod>

	fun getNestedClass(name: Name): JavaNestedClass?

	fun getProperty(name: Name): JavaField?

	class EmptyMemberScope : MemberScope {
		override fun functionNames(): Set<Name> {
			return emptySet()
		}

		override fun propertyNames(): Set<Name> {
			return emptySet()
		}

		override fun classNames(): Set<Name> {
			return emptySet()
		}

		override fun getFunctions(name: Name): Collection<JavaMethod> {
			return emptyList()
		}

		override fun getNestedClass(name: Name): JavaNestedClass? {
			return null
		}

		override fun getProperty(name: Name): JavaField? {
			return null
		}

		companion object {
			val EMPTY = EmptyMemberScope()
		}
	}
}
