#!/usr/bin/env bash
# Puts the classes of the AAR dependencies on the class path and builds the resources with aapt.
set -e
t=target
mkdir -p $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
res=(-S src/main/res) pkgs=com.gs.android.pub
for a in $t/aar/*.aar; do
  n=$t/aar-x/$(basename "$a" .aar); rm -rf "$n"; mkdir -p "$n"; unzip -qo "$a" -d "$n"
  [ -f "$n/classes.jar" ] && { unzip -qo "$n/classes.jar" -d $t/classes -x "META-INF/*" 2>/dev/null || true; }
  [ -d "$n/res" ] && { sed -i -E "s#<id name=\"([^\"]*)\"/>#<item type=\"id\" name=\"\1\"/>#g" "$n"/res/values*/*.xml 2>/dev/null || true; res+=(-S "$n/res"); }
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$n/AndroidManifest.xml" | head -1); [ -n "$p" ] && pkgs="$pkgs:$p"
done
aapt package -f -m --auto-add-overlay -J $t/generated-sources/r -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages $pkgs -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<EOT
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.talrelia.game
EOT
