#!/bin/bash
# Build step (run by Maven in generate-sources): unpacks the support library's AARs that Maven
# copied to target/aar, puts their classes in target/classes, and links their resources with the
# app's through Debian's aapt into R and target/resources.ap_, which Robolectric loads.
set -e
cd "$(dirname "$0")"
t=target
res=
packages=
for aar in $t/aar/*.aar; do
    dir=${aar%.aar}
    python3 -m zipfile -e "$aar" "$dir"
    if [ -f "$dir/classes.jar" ]; then python3 -m zipfile -e "$dir/classes.jar" $t/classes; fi
    if [ -d "$dir/res" ]; then res="$res -S $dir/res"; fi
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
done
mkdir -p $t/generated-sources/r $t/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
    -M src/main/AndroidManifest.xml -S src/main/res $res -A src/main/assets \
    --extra-packages "${packages#:}" -J $t/generated-sources/r -F $t/resources.ap_
echo "android_resource_apk=$PWD/$t/resources.ap_" > $t/test-classes/com/android/tools/test_config.properties
