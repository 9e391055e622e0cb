#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aars: their classes go to
# target/classes, their res (rewritten for Debian's aapt v10) to target/aar/<name>/res. aapt then
# makes R for the app and every library package, and target/resources.ap_ for Robolectric.
set -euo pipefail
out=target
gen=$out/generated-sources/r
rm -rf "$out/aar" "$gen"
mkdir -p "$out/aar" "$gen" "$out/classes"
res_args=() packages=()
for aar in "$out"/aars/*.aar; do
    dir=$out/aar/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out/classes"
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    [ -d "$dir/res" ] || continue
    rm -rf "$dir"/res/*-v3[1-9]* "$dir"/res/*-v[4-9][0-9]*
    # Inline material's <macro> values where @macro/x is used, then drop the <macro> elements.
    macros=$(cat "$dir"/res/values/*.xml 2>/dev/null | sed -n 's/.*<macro name="\([^"]*\)">\([^<]*\)<\/macro>.*/s|@macro\/\1"|\2"|g;s|>@macro\/\1<|>\2<|g/p')
    find "$dir/res" -name '*.xml' -print0 | xargs -0 sed -i -E \
        -e 's|<id name="([^"]*)"[^>]*/>|<item name="\1" type="id"/>|g' \
        -e 's|<attr name="android:lStar"/>|<attr name="android_lStar" format="float"/>|g' \
        -e 's|(<attr name="android:[^"]*") format="[^"]*"|\1|g' -e 's|<attr format="[^"]*" (name="android:)|<attr \1|g' \
        -e 's|<dimen name="([^"]*)">([^<]*%)</dimen>|<item name="\1" type="dimen">\2</item>|g' \
        -e '/<macro name=/d' \
        -e "$macros"
    find "$dir/res" -path '*/layout*.xml' -print0 | xargs -0 -r sed -i 's|"@id/|"@+id/|g'
    res_args+=(-S "$dir/res")
done
# Test-scope AARs (androidx.test, brought by Robolectric) only give their classes to the tests.
for aar in "$out"/test-aars/*.aar; do
    unzip -p "$aar" classes.jar > "$out/test-aar.jar"
    unzip -q -o "$out/test-aar.jar" -d "$out/test-classes"
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m -J "$gen" -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    --auto-add-overlay --extra-packages "$extra" \
    -I /usr/share/android-framework-res/framework-res.apk -F "$out/resources.ap_"
