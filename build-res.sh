#!/usr/bin/env bash
# Unpacks each AAR dependency onto the class path and makes R (and the resource table that
# Robolectric reads) with Debian's aapt from src/main/res and the AARs' resources.
set -euo pipefail
target=${1:-target}
cd "$(dirname "$0")"
mkdir -p "$target/classes" "$target/unpacked" "$target/generated-sources/r"
res_args=()
packages=com.example.imageselector
for aar in "$target"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$target/unpacked/$name"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        if [ -f "$dir/classes.jar" ]; then
            unzip -q -o "$dir/classes.jar" -d "$target/classes"
        fi
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        packages="$packages:$package"
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    $( [ -d src/main/assets ] && echo -A src/main/assets ) -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" --extra-packages "$packages" -F "$target/resources.ap_"
# aapt writes a Manifest class for the custom permission; the app keeps its own.
rm -f "$target/generated-sources/r/com/lorvevio/moblie/yitu/Manifest.java"
