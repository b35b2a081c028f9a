/*
 * Answers name-based queries about one JavaClass's methods, inner classes and fields, keeping only
 * members accepted by memberFilter. Lookup maps are filled once at construction, while the
 * function and class name sets are recomputed from jClass on each call.
 */
package resolve.java

import names.Name
import structure.JavaClass
import structure.JavaClassifierType
import structure.JavaField
import structure.JavaMember
import structure.JavaMethod
import structure.JavaNestedClass

class JavaClassMemberScope(
    private val jClass: JavaClass,
    private val memberFilter: (JavaMember) -> Boolean
) : MemberScope {
    /**
     * Also drops a public equals whose single parameter resolves to the JavaClass
     * java.lang.Object, and public no-argument hashCode and toString; for example, equals(String)
     * or toString(int) is kept.
     */
    private val methodFilter = object : (JavaMethod) -> Boolean {
        override fun invoke(m: JavaMethod): Boolean {
            if (!memberFilter(m)) return false
            // Excludes equals(Object), hashCode() and toString() when the modifier flag is set
            return !(m.modifiers.isPublic && when (m.name.asString()) {
              "equals" -> m.valueParameters.singleOrNull()?.type.let { type ->
                  if (type is JavaClassifierType) {
                      (type.classifier as? JavaClass)?.fqName?.asString() == "java.lang.Object"
                  } else {
                      // A parameter type that is not a classifier, or no single parameter (type is
                      // null), keeps the equals method.
                      false
                  }
              }
              "hashCode" -> m.valueParameters.isEmpty()
              "toString" -> m.valueParameters.isEmpty()
              else -> false
          })
        }
    }

    /**
     * Overloads share a name, so methods are grouped into lists; LinkedHashMap keeps declaration
     * order.
     */
    private val functionsByName = jClass.methods.asSequence()
        .filter(methodFilter)
        .groupByTo(LinkedHashMap()) { it.name }
    /**
     * With duplicate names, associateBy keeps only the last inner class; the fields map below does
     * the same.
     */
    private val classesByName = jClass.innerClasses.asSequence()
        .filter(memberFilter)
        .associateByTo(LinkedHashMap()) { it.name }
    private val propertiesByName = jClass.fields.filter(memberFilter).associateBy { it.name }

    override fun functionNames(): Set<Name> {
        return jClass.methods.asSequence()
            .filter(methodFilter)
            .mapTo(mutableSetOf()) { it.name }
    }

    override fun propertyNames(): Set<Name> {
        return propertiesByName.keys
    }

    override fun classNames(): Set<Name> {
        return jClass.innerClasses.asSequence()
            .filter(memberFilter)
            .mapTo(LinkedHashSet()) { it.name }
    }

    override fun getFunctions(name: Name): Collection<JavaMethod> {
        // An unknown name gives an empty list, not null.
        return functionsByName[name].orEmpty()
    }

    override fun getNestedClass(name: Name): JavaNestedClass? {
        return classesByName[name]
    }

    override fun getProperty(name: Name): JavaField? {
        return propertiesByName[name]
    }
}
