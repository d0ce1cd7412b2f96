// Stand-in for NeoForge's OnlyIn (stubs/): a marker; this host is a client with its integrated server.
package net.neoforged.api.distmarker;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface OnlyIn {
    Dist value();
}
