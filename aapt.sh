#!/usr/bin/env bash
# Called by the pom: unpacks every AAR under $1 (classes.jar and libs/*.jar into the class folder $2)
# and, given the framework's resources $3, links the app's and the AARs' resources with aapt into
# target/generated-sources/r (R classes) and target/resources.ap_.
set -euo pipefail
aars=$1 classes=$2 framework=${3:-}
base=$(cd "$(dirname "$0")" && pwd)
target=$base/target
mkdir -p "$classes"
res=() packages=()
for aar in $(find "$aars" -name '*.aar' | sort); do
    dir=$target/aar/$(basename "$aar" .aar)
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$classes" -x 'META-INF/*'
    done
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
[ -n "$framework" ] || exit 0
mkdir -p "$target/generated-sources/r"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
    -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_"
