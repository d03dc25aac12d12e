#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AndroidX AARs that dependency:copy-dependencies put in
# target/aar onto the class paths, builds R and the resource table with aapt, and tells Robolectric
# where they are.
set -e
cd "$(dirname "$0")"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || [ ! -f $FRAMEWORK ]; then
    apt-get update -qq && apt-get install -y -qq aapt android-framework-res unzip
fi

resources=(-S src/main/res)
packages=()
for scope in main test; do
    classes=target/classes
    [ $scope = test ] && classes=target/test-classes
    mkdir -p $classes
    for aar in target/aar/$scope/*.aar; do
        [ -e "$aar" ] || continue
        dir=target/aar/unpacked/$(basename "$aar" .aar)
        rm -rf "$dir" && mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $classes -x 'META-INF/*'
        if [ $scope = main ] && [ -s "$dir/R.txt" ]; then
            [ -d "$dir/res" ] && resources+=(-S "$dir/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
        fi
    done
done

mkdir -p target/generated-sources/aapt target/android
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FRAMEWORK "${resources[@]}" \
    -J target/generated-sources/aapt -F target/android/resources.ap_ \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"

mkdir -p target/test-classes/com/android/tools
cat > target/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/target/android/resources.ap_
android_custom_package=com.syvano.ostwal_asso
EOF
