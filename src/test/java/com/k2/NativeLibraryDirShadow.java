package com.k2;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.pm.PackageParser;
import java.io.File;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Robolectric setting (robolectric.properties): the parsed app package gets the native library folder that Android's
 * package manager gives an installed app; Robolectric leaves it null, and SoLoader.init builds a File from it.
 */
@Implements(value = PackageParser.class, isInAndroidSdk = false)
public class NativeLibraryDirShadow {
  @RealObject private PackageParser real;

  @Implementation
  protected PackageParser.Package parsePackage(File apk, int flags) throws PackageParser.PackageParserException {
    PackageParser.Package pkg = reflector(Parser.class, real).parsePackage(apk, flags);
    if (pkg.applicationInfo.nativeLibraryDir == null) pkg.applicationInfo.nativeLibraryDir = new File(apk.getParentFile(), "lib").getPath();
    return pkg;
  }

  @ForType(PackageParser.class)
  interface Parser {
    @Direct
    PackageParser.Package parsePackage(File apk, int flags) throws PackageParser.PackageParserException;
  }
}
