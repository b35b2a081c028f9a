#!/bin/sh
# Unpacks the AARs that Maven copied to target/aar, puts their classes into target/classes, compiles src/main/res
# with their res into target/resources.ap_ and writes R.java for the app and each AAR package.
set -e
cd "$(dirname "$0")"
out=${1:-target}; mkdir -p $out/generated-sources/r $out/classes
res="-S src/main/res"; pk=""
for a in $out/aar/*.aar; do
  d=${a%.aar}; rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d $out/classes -x 'META-INF/*'
  # Kotlin finds top-level functions (e.g. core-ktx's View.isVisible) through META-INF/*.kotlin_module
  [ -f "$d/classes.jar" ] && { unzip -q -o "$d/classes.jar" 'META-INF/*.kotlin_module' -d $out/classes 2>/dev/null || true; }
  # aapt 1 reads neither <id name=".."/> nor a format on an android: attr
  [ -d "$d/res" ] && find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g; s#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
  # aapt 1 does not accept an @id/ that is declared later in the same layout
  [ -d "$d/res" ] && find "$d/res" -name '*.xml' -path '*layout*' -exec sed -i 's#"@id/#"@+id/#g' {} +
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res="$res -S $d/res"; pk="$pk:$p"; fi
done
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml $res \
  -I /usr/share/android-framework-res/framework-res.apk -J $out/generated-sources/r \
  --extra-packages "${pk#:}:com.fenvevo.merchant.reader:com.fenvevo.base.common" -F $out/resources.ap_
