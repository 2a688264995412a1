#!/usr/bin/env bash
# Part of the Maven build (generate-sources): unpacks the androidx AARs that Maven copied to
# target/aars, puts their classes into target/classes for kotlinc, javac and the tests, and
# compiles their resources with the app's through Debian's aapt into R classes and the resource
# package that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
top=$PWD
rm -rf target/aar target/generated-sources/r
mkdir -p target/aar target/generated-sources/r target/classes target/test-classes/com/android/tools
res=()
packages=()
for aar in target/aars/*.aar; do
    dir=target/aar/$(basename "$aar" .aar)
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$top/$aar")
    if [ -f "$dir/classes.jar" ]; then
        (cd target/classes && jar xf "$top/$dir/classes.jar")
    fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    if [ -d "$dir/res" ]; then
        # aapt 1 rejects <id name="…"/>, which some libraries declare.
        find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i 's/<id name="\([^"]*\)"[[:space:]]*\/>/<item type="id" name="\1"\/>/g' {} +
        res+=(-S "$dir/res")
    fi
done
aapt package -f -m --auto-add-overlay \
    -J target/generated-sources/r \
    -M src/main/AndroidManifest.xml \
    -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -F target/resources.ap_ \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > target/test-classes/com/android/tools/test_config.properties <<PROPERTIES
android_resource_apk=$top/target/resources.ap_
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_custom_package=com.evnovia.resizer
PROPERTIES
