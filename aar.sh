#!/usr/bin/env bash
# Run by Maven at generate-sources, after it copied the AARs to target/aar: puts each AAR's
# classes on the class path (target/classes), makes R for the app and every library with one
# aapt run, and tells Robolectric where the linked resources are.
set -euo pipefail
cd "$(dirname "$0")"
root=$PWD
cd target
rm -rf aar-x r && mkdir -p aar-x r classes test-classes/com/android/tools
res=() extra=com.telmevel.tools
for aar in aar/*.aar; do
    name=$(basename "$aar" .aar) && dir=aar-x/$name
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && { unzip -qo "$jar" -d classes || [ $? = 1 ]; }
    done
    # The support library's attrs clash with AndroidX's, which hold the same names.
    [ -d "$dir/res" ] && [[ $name != com.android.support.* ]] && res+=(-S "$dir/res")
    [ -s "$dir/R.txt" ] && extra+=:$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
done
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J r -F resources.ap_ --extra-packages "$extra"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$PWD/resources.ap_" \
    "$root/src/main/AndroidManifest.xml" > test-classes/com/android/tools/test_config.properties
