#!/usr/bin/env bash
# Build step (Maven's generate-sources): unpacks the libraries that Maven copied to target/, mends what
# Debian's aapt can't read in their resources, makes R and the resource apk, and tells Robolectric
# where the manifest and the apk are.
set -e
shopt -s nullglob
cd "$(dirname "$0")"
t=$PWD/target
rm -rf "$t/aar"
mkdir -p "$t/aar" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res=()
packages=()
for jar in "$t"/libs/*.jar; do
    unzip -qo "$jar" -d "$t/classes"
done
for aar in "$t"/libs/*.aar "$t"/test-aars/*.aar; do
    dir=$t/aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    classes=$t/classes
    [[ $aar == */test-aars/* ]] && classes=$t/test-classes
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        unzip -qo "$jar" -d "$classes"
    done
    if [ -d "$dir/res" ] && [[ $aar != */test-aars/* ]]; then
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
    fi
done
find "$t/aar" -path '*/res/values*/*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
find "$t/aar" -path '*/res/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" -A src/main/assets \
    -J "$t/generated-sources/r" --extra-packages "$(IFS=:; echo "${packages[*]}")" --non-constant-id \
    -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=id.melvatro.wallpapers
EOF
