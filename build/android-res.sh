#!/usr/bin/env bash
# Does for this Maven build what the Android Gradle plugin does for an app: puts the classes of
# the androidx AARs on the class path, links the app's resources with the AARs' resources through
# Debian's aapt (generating com.torvovan.R and each library's R), and writes the file through
# which Robolectric finds the linked resources.
# Usage: android-res.sh <project dir> <build dir> <framework-res.apk>
set -euo pipefail
base=$1; target=$2; framework=$3
command -v aapt >/dev/null || { echo "aapt is missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "$framework is missing: apt-get install -y android-framework-res" >&2; exit 1; }

unpacked=$target/aar-unpacked
mkdir -p "$unpacked" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

unpack() { # <aar> <classes dir>
    local name; name=$(basename "$1" .aar)
    if [ ! -d "$unpacked/$name" ]; then
        mkdir -p "$unpacked/$name"
        (cd "$unpacked/$name" && unzip -qo "$1")
    fi
    if [ -f "$unpacked/$name/classes.jar" ]; then
        (cd "$2" && unzip -qo "$unpacked/$name/classes.jar" -x 'META-INF/*' 2>/dev/null || true)
    fi
}

res_args=(); packages=()
for aar in "$target"/aar/main/*.aar; do
    [ -e "$aar" ] || continue
    unpack "$aar" "$target/classes"
    dir=$unpacked/$(basename "$aar" .aar)
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
for aar in "$target"/aar/test/*.aar; do
    [ -e "$aar" ] || continue
    [ -e "$target/aar/main/$(basename "$aar")" ] && continue
    unpack "$aar" "$target/test-classes"
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -J "$target/generated-sources/r" \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res_args[@]}" \
    -A "$base/src/main/assets" \
    ${extra:+--extra-packages "$extra"} \
    -I "$framework" \
    -F "$target/resources.ap_"

config=$target/test-classes/com/android/tools/test_config.properties
mkdir -p "$(dirname "$config")"
cat > "$config" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_resources=$base/src/main/res
android_merged_assets=$base/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.torvovan
PROPS
