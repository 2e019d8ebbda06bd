/*
 * Round-trips the protobuf extensions declared in LocationExtensions. Messages carrying them are
 * serialized and then parsed twice: once with a registry filled by registerExtensions and once
 * without one. Only the registered parse exposes the extension values.
 */
package app.protos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.ExtensionRegistryLite;

import metadata.AnnotationProto;
import metadata.PackageProto;
import metadata.PropertyProto;

import org.junit.Test;

public class LocationExtensionsTest {

    @Test
    public void registeredExtensionsParseBack() throws Exception {
        ExtensionRegistryLite registry = ExtensionRegistryLite.newInstance();
        LocationExtensions.registerExtensions(registry);

        // A singular int extension on PackageProto, expected back as 42.
        byte[] packageBytes = PackageProto.newBuilder()
                .setExtension(LocationExtensions.intExtension, 42).build().toByteArray();
        // propertyAnnotationExtension is repeated: it is added twice and must come back with a
        // count of 2.
        byte[] propertyBytes = PropertyProto.newBuilder()
                .addExtension(LocationExtensions.propertyAnnotationExtension, AnnotationProto.getDefaultInstance())
                .addExtension(LocationExtensions.propertyAnnotationExtension, AnnotationProto.getDefaultInstance())
                .addExtension(LocationExtensions.extension153, AnnotationProto.getDefaultInstance())
                .setExtension(LocationExtensions.propertyValueExtension, AnnotationProto.Argument.Value.getDefaultInstance())
                .build().toByteArray();

        assertEquals(42, PackageProto.parseFrom(packageBytes, registry).getExtension(LocationExtensions.intExtension));
        PropertyProto property = PropertyProto.parseFrom(propertyBytes, registry);
        assertEquals(2, property.getExtensionCount(LocationExtensions.propertyAnnotationExtension));
        // extension152 is never added, so its count is 0 even though the registry knows it.
        assertEquals(0, property.getExtensionCount(LocationExtensions.extension152));
        assertEquals(1, property.getExtensionCount(LocationExtensions.extension153));
        assertTrue(property.hasExtension(LocationExtensions.propertyValueExtension));

        // Parsing without a registry keeps the extension bytes as unknown fields, so hasExtension
        // is false and getExtension falls back to the default 0.
        PackageProto unregistered = PackageProto.parseFrom(packageBytes);
        assertFalse(unregistered.hasExtension(LocationExtensions.intExtension));
        assertEquals(0, unregistered.getExtension(LocationExtensions.intExtension));
        PropertyProto bare = PropertyProto.parseFrom(propertyBytes);
        assertEquals(0, bare.getExtensionCount(LocationExtensions.propertyAnnotationExtension));
        assertFalse(bare.hasExtension(LocationExtensions.propertyValueExtension));
    }
}
