#!/usr/bin/env bash
# The part of an Android build that Maven has no plugin for: unpacks the AARs' classes where
# javac, kotlinc and surefire read them, makes R.java for the app and for each library with
# resources (Debian's aapt), a resource apk with the assets, and the file that tells
# Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar/unpacked" "$T/generated-sources/r"
mkdir -p "$T/aar/unpacked" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"
res=()
pkgs=()
for aar in "$T"/aar/main/*.aar "$T"/aar/test/*.aar; do
    dest=$T/aar/unpacked/$(basename "$aar" .aar)
    [ -d "$dest" ] && continue
    out=$T/classes
    [[ $aar == "$T"/aar/test/* ]] && out=$T/test-classes
    unzip -q -o "$aar" -d "$dest"
    for jar in "$dest"/classes.jar "$dest"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$out"
    done
    if [ "$out" = "$T/classes" ] && [ -n "$(ls -A "$dest/res" 2>/dev/null)" ]; then
        # Rewrite what the old aapt rejects.
        find "$dest/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
            -e 's#(<attr name="android:[^"]+")[[:space:]]+format="[^"]*"#\1#g' \
            -e 's#<attr format="[^"]*"[[:space:]]+(name="android:[^"]+")#<attr \1#g' {} +
        find "$dest/res" -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
        res+=(-S "$dest/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dest/AndroidManifest.xml" | head -n 1)")
    fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
    -S src/main/res "${res[@]}" -A src/main/assets --extra-packages "$extra" \
    -J "$T/generated-sources/r" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.evmerio.futuretarot
PROPS
