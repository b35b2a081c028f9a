/*
 * Provider that, for every PrimitiveType, looks up its type and its array type by name and returns
 * them in three maps wrapped in BuiltIns.Primitives.
 */
package builtins;

import functions.Provider;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import types.SimpleType;

public final class PrimitiveTypeMaps implements Provider {
  public final BuiltIns builtIns;

  public PrimitiveTypeMaps(BuiltIns builtIns) {
    this.builtIns = builtIns;
  }

  @Override
  public final Object invoke() {
    // EnumMap keys iterate in PrimitiveType declaration order.
    Map<PrimitiveType, SimpleType> primitiveTypesToJavaTypes = new EnumMap<PrimitiveType, SimpleType>(PrimitiveType.class);

    Map<SimpleType, SimpleType> javaTypesToPrimitiveTypes = new HashMap<SimpleType, SimpleType>();

    Map<SimpleType, SimpleType> kotlinToJavaClassMap = new HashMap<SimpleType, SimpleType>();

    // For each constant the maps gain an entry from constant to array type, from type to array
    // type, and from array type back to type; repeated keys keep the last value put.
    for (PrimitiveType primitiveType : PrimitiveType.values()) {
      SimpleType kotlinType = BuiltIns.getBuiltInType(this.builtIns, primitiveType.typeName.asString());
      SimpleType javaType = BuiltIns.getBuiltInType(this.builtIns, primitiveType.arrayTypeName.asString());
      primitiveTypesToJavaTypes.put(primitiveType, javaType);
      javaTypesToPrimitiveTypes.put(kotlinType, javaType);
      kotlinToJavaClassMap.put(javaType, kotlinType);
    }
    return new BuiltIns.Primitives(primitiveTypesToJavaTypes, javaTypesToPrimitiveTypes, kotlinToJavaClassMap);
  }
}
