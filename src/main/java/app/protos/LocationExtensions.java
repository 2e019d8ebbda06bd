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

import protolite.ExtensionCollection;
import protolite.LiteMessage;
import protolite.WireTypes;

/**
 * Declares protobuf-lite extensions that attach annotation data to the metadata messages.
 * registerExtensions must be called on a registry before parsing. Otherwise these fields come back
 * as unknown fields.
 */
public abstract class LocationExtensions {
    public static final LiteMessage.Extension intExtension;
    public static final LiteMessage.Extension primaryMessageExtension;
    public static final LiteMessage.Extension secondaryMessageExtension;
    public static final LiteMessage.Extension tertiaryMessageExtension;
    public static final LiteMessage.Extension quaternaryMessageExtension;
    public static final LiteMessage.Extension extension152;
    public static final LiteMessage.Extension extension153;
    public static final LiteMessage.Extension enumExtension;
    public static final LiteMessage.Extension extension150Nested;
    public static final LiteMessage.Extension nestedExtension;
    public static final LiteMessage.Extension repeatedExtension;
    public static final LiteMessage.Extension listExtension;
    
    static {
        PackageProto packageDefault = PackageProto.getDefaultInstance();
        final int fieldNumber151 = 151;
        final int defaultIntValue = 0;
        final WireTypes.FieldKind intypeDescriptor = WireTypes.FieldKind.INT32;
        // Field 151 on PackageProto holds a single INT32. It reads as 0 when absent.
        intExtension = LiteMessage.newSingularExtension(packageDefault, defaultIntValue, null, null, fieldNumber151, intypeDescriptor, Integer.class);
        ClassProto classDefault = ClassProto.getDefaultInstance();
        final AnnotationProto annotationDefault = AnnotationProto.getDefaultInstance();
        final int fieldNumber150 = 150;
        final WireTypes.FieldKind wiretypeDescriptor = WireTypes.FieldKind.MESSAGE;
        // Field 150 carries a repeated AnnotationProto list. The same number is reused on
        // ClassProto, ConstructorProto, FunctionProto and the other messages below. This is
        // allowed because extension numbers only need to be unique within each extended message.
        primaryMessageExtension = LiteMessage.newRepeatedExtension(classDefault, annotationDefault, null, fieldNumber150, wiretypeDescriptor, false, AnnotationProto.class);
        secondaryMessageExtension = LiteMessage.newRepeatedExtension(ConstructorProto.getDefaultInstance(), AnnotationProto.getDefaultInstance(), null, fieldNumber150, wiretypeDescriptor, false, AnnotationProto.class);
        tertiaryMessageExtension = LiteMessage.newRepeatedExtension(FunctionProto.getDefaultInstance(), AnnotationProto.getDefaultInstance(), null, fieldNumber150, wiretypeDescriptor, false, AnnotationProto.class);
        quaternaryMessageExtension = LiteMessage.newRepeatedExtension(PropertyProto.getDefaultInstance(), AnnotationProto.getDefaultInstance(), null, fieldNumber150, wiretypeDescriptor, false, AnnotationProto.class);
        // PropertyProto keeps three separate annotation lists, under 150, 152 and 153. These
        // numbers must stay distinct on that message.
        extension152 = LiteMessage.newRepeatedExtension(PropertyProto.getDefaultInstance(), AnnotationProto.getDefaultInstance(), null, 152, wiretypeDescriptor, false, AnnotationProto.class);
        extension153 = LiteMessage.newRepeatedExtension(PropertyProto.getDefaultInstance(), AnnotationProto.getDefaultInstance(), null, 153, wiretypeDescriptor, false, AnnotationProto.class);
        // Field 151 on PropertyProto is a single annotation argument value, defaulting to the
        // empty Value instance. It does not clash with 151 on PackageProto because the extended
        // messages differ.
        enumExtension = LiteMessage.newSingularExtension(PropertyProto.getDefaultInstance(), AnnotationProto.Argument.Value.getDefaultInstance(), AnnotationProto.Argument.Value.getDefaultInstance(), null, fieldNumber151, wiretypeDescriptor, AnnotationProto.Argument.Value.class);
        extension150Nested = LiteMessage.newRepeatedExtension(EnumEntryProto.getDefaultInstance(), AnnotationProto.getDefaultInstance(), null, fieldNumber150, wiretypeDescriptor, false, AnnotationProto.class);
        nestedExtension = LiteMessage.newRepeatedExtension(ValueParameterProto.getDefaultInstance(), AnnotationProto.getDefaultInstance(), null, fieldNumber150, wiretypeDescriptor, false, AnnotationProto.class);
        repeatedExtension = LiteMessage.newRepeatedExtension(TypeProto.getDefaultInstance(), AnnotationProto.getDefaultInstance(), null, fieldNumber150, wiretypeDescriptor, false, AnnotationProto.class);
        listExtension = LiteMessage.newRepeatedExtension(TypeParameterProto.getDefaultInstance(), AnnotationProto.getDefaultInstance(), null, fieldNumber150, wiretypeDescriptor, false, AnnotationProto.class);
    }
    
    /**
     * Adds all twelve extensions. Any extension left out here is not recognised when parsing with
     * this registry.
     */
    public static void registerExtensions(final ExtensionCollection registry) {
        registry.add(LocationExtensions.intExtension);
        registry.add(LocationExtensions.primaryMessageExtension);
        registry.add(LocationExtensions.secondaryMessageExtension);
        registry.add(LocationExtensions.tertiaryMessageExtension);
        registry.add(LocationExtensions.quaternaryMessageExtension);
        registry.add(LocationExtensions.extension152);
        registry.add(LocationExtensions.extension153);
        registry.add(LocationExtensions.enumExtension);
        registry.add(LocationExtensions.extension150Nested);
        registry.add(LocationExtensions.nestedExtension);
        registry.add(LocationExtensions.repeatedExtension);
        registry.add(LocationExtensions.listExtension);
    }
}
