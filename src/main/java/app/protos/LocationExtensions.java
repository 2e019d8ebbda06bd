/*
 * Declares protobuf-lite extensions that add fields to metadata message types; the static
 * initializer builds them all once, and registerExtensions adds them to a caller's registry. Ten
 * are repeated AnnotationProto lists; two are singular: an int32 on PackageProto and an
 * AnnotationProto.Argument.Value on PropertyProto. An extension is identified by containing type
 * plus field number, so number 150 is reused on eight types without clashing, while PropertyProto
 * takes 150, 151, 152 and 153. A parser recognises these fields as extensions only if its
 * ExtensionRegistryLite went through registerExtensions before parsing.
 */
package app.protos;

import metadata.AnnotationProto;
import metadata.ClassProto;
import metadata.ConstructorProto;
import metadata.EnumEntryProto;
import metadata.FunctionProto;
import metadata.PackageProto;
import metadata.PropertyProto;
import metadata.TypeParameterProto;
import metadata.TypeProto;
import metadata.ValueParameterProto;

import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.WireFormat;

public abstract class LocationExtensions {
    /**
     * Singular int32 on PackageProto at field 151, reading as 0 when absent.
     */
    public static final GeneratedMessageLite.GeneratedExtension intExtension;
    public static final GeneratedMessageLite.GeneratedExtension classAnnotationExtension;
    public static final GeneratedMessageLite.GeneratedExtension constructorAnnotationExtension;
    public static final GeneratedMessageLite.GeneratedExtension functionAnnotationExtension;
    public static final GeneratedMessageLite.GeneratedExtension propertyAnnotationExtension;
    /**
     * This and extension153 are repeated AnnotationProto lists on PropertyProto at fields 152 and
     * 153, beside propertyAnnotationExtension at 150.
     */
    public static final GeneratedMessageLite.GeneratedExtension extension152;
    public static final GeneratedMessageLite.GeneratedExtension extension153;
    /**
     * Singular message on PropertyProto at field 151; an absent value reads as the Value default
     * instance.
     */
    public static final GeneratedMessageLite.GeneratedExtension propertyValueExtension;
    public static final GeneratedMessageLite.GeneratedExtension enumEntryAnnotationExtension;
    public static final GeneratedMessageLite.GeneratedExtension valueParameterAnnotationExtension;
    public static final GeneratedMessageLite.GeneratedExtension typeAnnotationExtension;
    public static final GeneratedMessageLite.GeneratedExtension typeParameterAnnotationExtension;
    
    static {
        final int fieldNumber151 = 151;
        final int defaultIntValue = 0;
        final WireFormat.FieldType int32Type = WireFormat.FieldType.INT32;
        // Arguments: containing type, default 0, no message prototype or enum map because the
        // value is a plain int32, field 151, wire type INT32, and Integer as the boxed Java type.
        intExtension = GeneratedMessageLite.newSingularGeneratedExtension(PackageProto.getDefaultInstance(), defaultIntValue, null, null, fieldNumber151, int32Type, Integer.class);
        final int fieldNumber150 = 150;
        final WireFormat.FieldType messageType = WireFormat.FieldType.MESSAGE;
        // Arguments: containing type, element prototype, no enum map, field 150, MESSAGE wire
        // type, and false for packed, since message elements cannot be packed and each is written
        // as its own length-delimited record.
        classAnnotationExtension = GeneratedMessageLite.newRepeatedGeneratedExtension(ClassProto.getDefaultInstance(), AnnotationProto.getDefaultInstance(), null, fieldNumber150, messageType, false, AnnotationProto.class);
        constructorAnnotationExtension = GeneratedMessageLite.newRepeatedGeneratedExtension(ConstructorProto.getDefaultInstance(), AnnotationProto.getDefaultInstance(), null, fieldNumber150, messageType, false, AnnotationProto.class);
        functionAnnotationExtension = GeneratedMessageLite.newRepeatedGeneratedExtension(FunctionProto.getDefaultInstance(), AnnotationProto.getDefaultInstance(), null, fieldNumber150, messageType, false, AnnotationProto.class);
        propertyAnnotationExtension = GeneratedMessageLite.newRepeatedGeneratedExtension(PropertyProto.getDefaultInstance(), AnnotationProto.getDefaultInstance(), null, fieldNumber150, messageType, false, AnnotationProto.class);
        extension152 = GeneratedMessageLite.newRepeatedGeneratedExtension(PropertyProto.getDefaultInstance(), AnnotationProto.getDefaultInstance(), null, 152, messageType, false, AnnotationProto.class);
        extension153 = GeneratedMessageLite.newRepeatedGeneratedExtension(PropertyProto.getDefaultInstance(), AnnotationProto.getDefaultInstance(), null, 153, messageType, false, AnnotationProto.class);
        // Reuses 151 without clashing with intExtension because the containing type differs; the
        // Value default instance is both the default and the message prototype.
        propertyValueExtension = GeneratedMessageLite.newSingularGeneratedExtension(PropertyProto.getDefaultInstance(), AnnotationProto.Argument.Value.getDefaultInstance(), AnnotationProto.Argument.Value.getDefaultInstance(), null, fieldNumber151, messageType, AnnotationProto.Argument.Value.class);
        enumEntryAnnotationExtension = GeneratedMessageLite.newRepeatedGeneratedExtension(EnumEntryProto.getDefaultInstance(), AnnotationProto.getDefaultInstance(), null, fieldNumber150, messageType, false, AnnotationProto.class);
        valueParameterAnnotationExtension = GeneratedMessageLite.newRepeatedGeneratedExtension(ValueParameterProto.getDefaultInstance(), AnnotationProto.getDefaultInstance(), null, fieldNumber150, messageType, false, AnnotationProto.class);
        typeAnnotationExtension = GeneratedMessageLite.newRepeatedGeneratedExtension(TypeProto.getDefaultInstance(), AnnotationProto.getDefaultInstance(), null, fieldNumber150, messageType, false, AnnotationProto.class);
        typeParameterAnnotationExtension = GeneratedMessageLite.newRepeatedGeneratedExtension(TypeParameterProto.getDefaultInstance(), AnnotationProto.getDefaultInstance(), null, fieldNumber150, messageType, false, AnnotationProto.class);
    }
    
    /**
     * Calling this loads the class, so the static initializer has built every extension before the
     * first add.
     */
    public static void registerExtensions(final ExtensionRegistryLite registry) {
        // Add order does not matter; the registry looks extensions up by containing type and field
        // number.
        registry.add(LocationExtensions.intExtension);
        registry.add(LocationExtensions.classAnnotationExtension);
        registry.add(LocationExtensions.constructorAnnotationExtension);
        registry.add(LocationExtensions.functionAnnotationExtension);
        registry.add(LocationExtensions.propertyAnnotationExtension);
        registry.add(LocationExtensions.extension152);
        registry.add(LocationExtensions.extension153);
        registry.add(LocationExtensions.propertyValueExtension);
        registry.add(LocationExtensions.enumEntryAnnotationExtension);
        registry.add(LocationExtensions.valueParameterAnnotationExtension);
        registry.add(LocationExtensions.typeAnnotationExtension);
        registry.add(LocationExtensions.typeParameterAnnotationExtension);
    }
}
