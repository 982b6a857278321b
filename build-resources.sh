#!/usr/bin/env bash
# Run by Maven (antrun) before compiling: unpacks each AAR that the dependency plugin copied into
# target/aars, puts its classes on the class path (Robolectric's own AARs on the test class path
# only), and compiles the app's resources together with theirs through Debian's aapt into the R
# classes and into the resources apk that Robolectric reads through test_config.properties.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")" && pwd)
res=() packages=()
for aar in "$target"/aars/*/*/*.aar; do
    kind=$(basename "$(dirname "$(dirname "$aar")")")
    dir=$target/unpacked/$(basename "$aar" .aar)
    rm -rf "$dir" && mkdir -p "$dir" && (cd "$dir" && jar xf "$aar")
    classes=$target/classes
    [ "$kind" = test ] && classes=$target/test-classes
    mkdir -p "$classes"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then (cd "$classes" && jar xf "$jar"); fi
    done
    [ "$kind" = main ] || continue
    if [ -d "$dir/res" ]; then
        # Written for aapt2: aapt 1 wants ids as items, and no format on the platform's attributes.
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i \
            -e 's/<id name=/<item type="id" name=/g' \
            -e '/<attr [^>]*name="android:/s/ format="[^"]*"//' {} +
        res+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
mkdir -p "$target/generated-sources/r" "$target/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S "$base/src/main/res" "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<END
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.obralia.thousandandroid
END
