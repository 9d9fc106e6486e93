#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that Maven copied to target/aar-files,
# puts their classes where javac and the tests find them, and runs Debian's aapt once over the app's
# res/ and every library's res/. It writes R for the app and each library package, the resource apk
# and the test_config.properties that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
t=$PWD/target
res="-S src/main/res"
packages=""
for a in "$t"/aar-files/*.aar; do
  d=$t/aar/$(basename "$a" .aar)
  [ -d "$d" ] || { mkdir -p "$d"; (cd "$d" && jar xf "$a"); }
  case "$a" in  # the test runner's own AARs go on the test class path only
    */monitor-*|*/espresso-*) out=$t/test-classes ;;
    *) out=$t/classes ;;
  esac
  mkdir -p "$out"
  [ ! -f "$d/classes.jar" ] || (cd "$out" && jar xf "$d/classes.jar")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res="$res -S $d/res"
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
mkdir -p "$t/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk $res -A src/main/assets \
  -J "$t/generated-sources/r" -F "$t/resources.ap_" --extra-packages "${packages#:}"
# com.evlator.musicbrowser.Manifest is the app's own class: aapt's Manifest.java files are not kept
find "$t/generated-sources/r" -name Manifest.java -delete
mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$t/resources.ap_
android_custom_package=com.evlator.musicbrowser
PROPS
